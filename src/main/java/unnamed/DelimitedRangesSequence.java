/*
 * The index ranges of a text between its delimiters, produced lazily by DelimitedRangesIterator.
 */
package unnamed;

public final class DelimitedRangesSequence {
    public final CharSequence input;
    public final DelimiterMatcher matcher;

    public DelimitedRangesSequence(CharSequence input, DelimiterMatcher matcher) {
        this.input = input;
        this.matcher = matcher;
    }
}
