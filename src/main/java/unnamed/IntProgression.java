/*
 * The ints from first towards last by step, last included when a step reaches it.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class IntProgression implements Iterable<Integer> {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public boolean isEmpty() {
        // A positive step is empty when first passes last, and any other step when first is below
        // last. For example, (5, 1, -2) is not empty and yields 5, 3, 1.
        return step > 0 ? first > last : first < last;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new Iterator<Integer>() {
            // Held as a long so that adding step past Integer.MAX_VALUE or MIN_VALUE ends the loop
            // instead of wrapping round to a value that passes hasNext.
            private long next = first;

            @Override
            public boolean hasNext() {
                return step > 0 ? next <= last : next >= last;
            }

            @Override
            public Integer next() {
                if (!hasNext()) throw new NoSuchElementException();
                int value = (int) next;
                next += step;
                return value;
            }
        };
    }
}
