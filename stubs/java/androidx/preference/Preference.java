/*
 * Stand-in for androidx.preference's Preference, which no reachable registry serves: a setting
 * shown in a settings screen, with the context it was made in.
 */
package androidx.preference;

import android.content.Context;

public class Preference {
    public Context mContext;

    public Preference(Context context) {
        this.mContext = context;
    }
}
