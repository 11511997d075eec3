package proto;

/** Stand-in for the PantaConnect service's advertise modes (protobuf enum; UNRECOGNIZED for unknown numbers). */
public enum GlobalAdvertiseMode {
    LOW_LATENCY(0),
    BALANCED(1),
    LOW_POWER(2),
    UNRECOGNIZED(-1);

    private final int number;

    GlobalAdvertiseMode(int number) {
        this.number = number;
    }

    public int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return number;
    }
}
