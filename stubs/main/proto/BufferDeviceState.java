package proto;

/** Stand-in for the PantaConnect service's device-state message enum (protobuf). */
public enum BufferDeviceState {
    DISCOVERED,
    CONNECTED,
    DISCONNECTED,
    LOST,
    UNRECOGNIZED
}
