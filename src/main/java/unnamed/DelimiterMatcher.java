/*
 * Finds the earliest of several delimiters in a text from a start index; an empty delimiter
 * matches at the start index itself.
 */
package unnamed;

import java.util.List;

public final class DelimiterMatcher {
    // Non-zero compares letters without regard to case.
    public final int ignoreCase;
    public final List<String> delimiters;

    public DelimiterMatcher(int ignoreCase, List<String> delimiters) {
        this.ignoreCase = ignoreCase;
        this.delimiters = delimiters;
    }

    // Answers {index, length} of the earliest match at or after from, or null when none.
    public int[] findNext(CharSequence text, int from) {
        String s = text.toString();
        for (int i = Math.max(from, 0); i <= s.length(); i++) {
            for (String d : delimiters) {
                if (s.regionMatches(ignoreCase != 0, i, d, 0, d.length())) return new int[]{i, d.length()};
            }
        }
        return null;
    }
}
