/*
 * Maps a value case, indexed by case - 1, to the switch label in AlarmCodec.readPreferences.
 */
package unnamed;

public final class ValueCaseMapping {
    public static final int[] TABLE = {1, 2, 4, 5, 6, 7, 3, 8, 9};
}
