/*
 * Immutable holder pairing a numeric result code and a message with an untyped data payload.
 */
package app.network;

public final class TaggedResult {
    public final int code;
    public final Object data;
    public final String message;

    public TaggedResult(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
