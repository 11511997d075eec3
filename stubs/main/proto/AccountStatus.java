package proto;

/** Stand-in for the PantaConnect service's account states (protobuf enum; UNRECOGNIZED for unknown numbers). */
public enum AccountStatus {
    NO_ACCOUNT(0),
    DIFFERENT_ACCOUNT(1),
    SAME_ACCOUNT(2),
    UNRECOGNIZED(-1);

    private final int number;

    AccountStatus(int number) {
        this.number = number;
    }

    public int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return number;
    }
}
