/*
 * fail always throws IllegalArgumentException with the message, never returning.
 */
package unnamed;

public abstract class Checks {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
