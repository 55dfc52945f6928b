/*
 * Something that acts when a job is cancelled.
 */
package unnamed;

public interface CancellationHandler {
}
