/*
 * An item of a list that a RemovedItem marks as removed.
 */
package unnamed;

public interface ListItem {
}
