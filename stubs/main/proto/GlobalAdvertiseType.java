package proto;

/** Stand-in for the PantaConnect service's advertise types (protobuf enum; UNRECOGNIZED for unknown numbers). */
public enum GlobalAdvertiseType {
    DISCOVERY_MODEL_ID(0),
    FAST_PAIR_MODEL_ID(1),
    FAST_PAIR_ACCOUNT(2),
    FAST_PAIR_DEVICE_ID(3),
    UNRECOGNIZED(-1);

    private final int number;

    GlobalAdvertiseType(int number) {
        this.number = number;
    }

    public int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return number;
    }
}
