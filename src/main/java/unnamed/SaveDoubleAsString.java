/*
 * A coroutine step that stores a double under a key in SharedPreferences, in its string form. j
 * copies the captured n1, options, key and value into a new instance bound to the given
 * continuation. e builds that copy and runs n on it, and n performs the write.
 */
package unnamed;

import android.content.SharedPreferences;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SaveDoubleAsString extends vs implements gd
{
    public final n1 $this_setDouble;

    public final SharedPreferencesPigeonOptions $options;

    public final String $key;

    public final double $value;

    public SaveDoubleAsString( n1 n1Var,  SharedPreferencesPigeonOptions sharedPreferencesPigeonOptions,  String str, double d, Continuation<? super SaveDoubleAsString> continuation)
    {
        super(2, continuation);
        this.$this_setDouble = n1Var;
        this.$options = sharedPreferencesPigeonOptions;
        this.$key = str;
        this.$value = d;
    }

    @Override
    public final Object e(Object obj, Object obj2)
    {
        return ((SaveDoubleAsString) j((j5) obj, (Continuation<? super SaveDoubleAsString>) obj2)).n(Unit.INSTANCE);
    }

    @Override
    public final Continuation j(Object obj,  Continuation continuation)
    {
        return new SaveDoubleAsString(this.$this_setDouble, this.$options, this.$key, this.$value, continuation);
    }

    @Override
    public final Object n(Object obj)
    {
        ye.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(obj);
        SharedPreferences.Editor edit = n1.a(this.$this_setDouble, this.$options).edit();
         StringBuilder sb = new StringBuilder();
        sb.append("");
        // Appending the double gives Java's Double.toString text; for example 1.5 becomes "1.5"
        // and 1e21 becomes "1.0E21".
        sb.append(this.$value);
        // apply updates the preferences in memory at once and saves them to disk in the
        // background, so n returns without waiting.
        edit.putString(this.$key, sb.toString()).apply();
        return Unit.INSTANCE;
    }
}
