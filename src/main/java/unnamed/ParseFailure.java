/*
 * Built only through create, which takes the cause before the message, unlike the constructor.
 */
package unnamed;

/** A malformed subtitle document. */
public final class ParseFailure extends Exception {
    private ParseFailure(String message, Throwable cause) {
        super(message, cause);
    }

    public static ParseFailure create(Throwable cause, String message) {
        return new ParseFailure(message, cause);
    }
}
