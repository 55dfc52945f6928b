/*
 * Element type of the always-empty pair array in AlarmCodec.readPreferences.
 */
package unnamed;

// A key/value pair handed to a PreferenceMap.
public final class PreferencePair {
}
