/*
 * Sets a boolean preference and then reports the stored timestamp. invoke writes true under key
 * and then passes timestamp, boxed as a Long, to callback.
 */
package app.ui2;

import android.content.SharedPreferences;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FlagPersistAction implements Function0 {
    public final Function1 callback;
    public final String key;
    public final long timestamp;
    public final SharedPreferences preferences;

    public FlagPersistAction(SharedPreferences sharedPreferences, String string, Function1 function1, long l) {
        this.preferences = sharedPreferences;
        this.key = string;
        this.callback = function1;
        this.timestamp = l;
    }

    @Override
    public final Object invoke() {
        // apply() writes to disk asynchronously, so the callback may run before the write
        // finishes. Reads through the same SharedPreferences already return true.
        this.preferences.edit().putBoolean(this.key, true).apply();
        long l = this.timestamp;
        this.callback.invoke(Long.valueOf(l));
        return Unit.INSTANCE;
    }
}
