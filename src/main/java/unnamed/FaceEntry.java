/*
 * A pair of two values: a face name and its drawable, or a ring time and the alarms that share it.
 */
package unnamed;

public class FaceEntry {
    public final Object first;
    public final Object second;

    public FaceEntry(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
