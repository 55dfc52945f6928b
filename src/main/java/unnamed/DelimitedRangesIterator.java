/*
 * Walks a text's delimiters and yields the range before each one and the rest after the last.
 * After an empty match the search moves one character on, so "ab" split on "" gives "", "a", "b",
 * "".
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class DelimitedRangesIterator implements Iterator<IntRange> {
    public final DelimitedRangesSequence sequence;
    private int start;
    private int searchFrom;
    private IntRange next;

    public DelimitedRangesIterator(DelimitedRangesSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public boolean hasNext() {
        if (next != null) return true;
        if (searchFrom < 0) return false;
        int end = sequence.input.length();
        int[] match = searchFrom > end ? null : sequence.matcher.findNext(sequence.input, searchFrom);
        if (match == null) {
            next = new IntRange(start, end - 1, 1);
            searchFrom = -1;
        } else {
            next = new IntRange(start, match[0] - 1, 1);
            start = match[0] + match[1];
            searchFrom = start + (match[1] == 0 ? 1 : 0);
        }
        return true;
    }

    @Override
    public IntRange next() {
        if (!hasNext()) throw new NoSuchElementException();
        IntRange range = next;
        next = null;
        return range;
    }
}
