/*
 * Thrown when a value case matches none of the known switch branches.
 */
package unnamed;

public class UnknownCaseException extends RuntimeException {
    public UnknownCaseException() {
    }
}
