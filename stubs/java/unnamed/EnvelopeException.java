/*
 * Stand-in for the Flutter engine's exception for an error envelope: its code, message and
 * details.
 */
package unnamed;

public final class EnvelopeException extends RuntimeException {
    public final String code;
    public final Object details;

    public EnvelopeException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
