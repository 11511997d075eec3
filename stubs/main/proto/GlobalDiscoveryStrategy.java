package proto;

/** Stand-in for the PantaConnect service's discovery strategies (protobuf enum; UNRECOGNIZED for unknown numbers). */
public enum GlobalDiscoveryStrategy {
    BLE(0),
    NSD(1),
    BASED_CONNECT(2),
    RTC(3),
    AUTO(4),
    LAN(5),
    UNRECOGNIZED(-1);

    private final int number;

    GlobalDiscoveryStrategy(int number) {
        this.number = number;
    }

    public int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return number;
    }
}
