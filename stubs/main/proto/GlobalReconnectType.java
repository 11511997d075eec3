package proto;

/** Stand-in for the PantaConnect service's reconnect types (protobuf enum; UNRECOGNIZED for unknown numbers). */
public enum GlobalReconnectType {
    DIALOG_CUSTOM(0),
    DIALOG_ALL(1),
    SILENT_CUSTOM(2),
    SILENT_ALL(3),
    DIALOG_RECENT(4),
    SILENT_RECENT(5),
    UNRECOGNIZED(-1);

    private final int number;

    GlobalReconnectType(int number) {
        this.number = number;
    }

    public int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return number;
    }
}
