/*
 * Lets a DelimitedRangesSequence be iterated, once per iterator.
 */
package unnamed;

import java.util.Iterator;

public final class SequenceIterable implements Iterable<IntRange> {
    public final DelimitedRangesSequence sequence;

    public SequenceIterable(DelimitedRangesSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public Iterator<IntRange> iterator() {
        return new DelimitedRangesIterator(sequence);
    }
}
