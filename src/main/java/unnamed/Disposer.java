/*
 * Something that can be disposed of when a job is cancelled.
 */
package unnamed;

public interface Disposer {
}
