/*
 * Supplies one fixed Android Context through the Provider interface; each get() returns the
 * instance given to the constructor.
 */
package app.context;

import android.content.Context;

import javax.inject.Provider;

public final class ContextSupplier implements Provider {

    public final Context context;

    public ContextSupplier(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return this.context;
    }
}
