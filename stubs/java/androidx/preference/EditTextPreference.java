/*
 * Stand-in for androidx.preference's EditTextPreference: a text setting.
 */
package androidx.preference;

import android.content.Context;

public class EditTextPreference extends Preference {
    private String mText;

    public EditTextPreference(Context context) {
        super(context);
    }

    /**
     * Here setText only stores the text. The androidx class also persists it when the preference
     * is persistent and notifies listeners.
     */
    public void setText(String text) {
        this.mText = text;
    }

    public String getText() {
        return this.mText;
    }
}
