/*
 * Stand-in for androidx.preference's ListPreference: a setting chosen from a list, whose value is
 * one of the entry values and whose entry is the label shown beside that value.
 */
package androidx.preference;

import android.content.Context;

public class ListPreference extends Preference {
    private CharSequence[] mEntries;
    private CharSequence[] mEntryValues;
    private String mValue;

    public ListPreference(Context context) {
        super(context);
    }

    public void setEntries(CharSequence[] entries) {
        this.mEntries = entries;
    }

    public void setEntryValues(CharSequence[] entryValues) {
        this.mEntryValues = entryValues;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    /** The entry at the index of the current value among the entry values, or null. */
    public CharSequence getEntry() {
        if (this.mValue != null && this.mEntryValues != null) {
            for (int i = 0; i < this.mEntryValues.length; i++) {
                if (this.mValue.contentEquals(this.mEntryValues[i])) {
                    return this.mEntries[i];
                }
            }
        }
        return null;
    }
}
