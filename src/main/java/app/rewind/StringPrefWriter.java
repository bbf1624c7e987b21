/*
 * Function1 that writes its argument to one string preference: a null argument removes the key,
 * and any other string replaces its value.
 */
package app.rewind;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StringPrefWriter implements Function1 {
    public final int kind;
    public final SharedPreferences preferences;
    public final String key;

    public StringPrefWriter(SharedPreferences preferences, String key, int kind) {
        this.kind = kind;
        this.preferences = preferences;
        this.key = key;
    }

    @Override
    public final Object invoke(Object input) {
        int kind = this.kind;
        // A non-String argument fails here with ClassCastException before any edit starts.
        String v = (String) input;
        switch (kind) {
            case 0: {
                SharedPreferences.Editor edit = this.preferences.edit();
                String key = this.key;
                // Removing the key instead of storing null makes a later getString see it as
                // absent and return its default.
                if (v == null) {
                    edit.remove(key);
                } else {
                    edit.putString(key, v);
                }
                // apply updates the in-memory values at once and writes to disk in the background,
                // without reporting a failure.
                edit.apply();
                break;
            }
            // Same steps as case 0, so both kinds write identically.
            default: {
                SharedPreferences.Editor edit = this.preferences.edit();
                String key = this.key;
                if (v == null) {
                    edit.remove(key);
                } else {
                    edit.putString(key, v);
                }
                edit.apply();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
