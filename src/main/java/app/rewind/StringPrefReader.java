/*
 * Function0 that reads one string preference each time it is invoked and returns null when the key
 * is absent.
 */
package app.rewind;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;

public final class StringPrefReader implements Function0 {
    public final int kind;
    public final SharedPreferences preferences;
    public final String key;

    public StringPrefReader(SharedPreferences preferences, String key, int kind) {
        this.kind = kind;
        this.preferences = preferences;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        // Both branches read the same way, so kind does not change the result. getString throws
        // ClassCastException if a non-string value is stored under the key.
        switch (this.kind) {
            case 0:
                return this.preferences.getString(this.key, null);
            default:
                return this.preferences.getString(this.key, null);
        }
    }
}
