/*
 * Turns a false condition into an IllegalStateException carrying the given message.
 */
package cmn;

public final class Preconditions {
    private Preconditions() {
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
