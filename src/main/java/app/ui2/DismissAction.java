/*
 * A click handler that first performs haptic feedback with constant 16 on the ViewHider's view.
 * When enabled is true it passes the negation of dismissible to onResult. Otherwise it calls
 * ChatFormatter.submit with the stored strings, callbacks, DraftParser and MutableState, and then
 * updates the counter.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DismissAction implements Function0 {
    public final String title;

    public final String message;

    public final Function1 onDismiss;

    public final DraftParser sheetState;

    public final androidx.compose.runtime.MutableState scope;

    public final p1.z0_2 counter;

    public final ViewHider context;

    public final boolean enabled;

    public final Function1 onResult;

    public final boolean dismissible;

    @Override
    public final Object invoke() {
        androidx.core.view.ViewCompat.performHapticFeedback(this.context.view, 16);
        Function1 b = this.onResult;

        if (enabled) {
            b.invoke(Boolean.valueOf(!dismissible));
        } else {
            ChatFormatter.submit(message, onDismiss, sheetState, b, scope, title);
            p1.z0_2 counter = this.counter;
            // The counter is touched only on the submit path, after submit returns; it is written
            // through h with the value from f plus one.
            counter.h(counter.f() + 1);
        }
        return Unit.INSTANCE;
    }

    public DismissAction(ViewHider context, boolean enabled, Function1 onResult, boolean dismissible, String title, String message, Function1 onDismiss, DraftParser sheetState, androidx.compose.runtime.MutableState scope, p1.z0_2 counter) {
        this.context = context;
        this.enabled = enabled;
        this.onResult = onResult;
        this.dismissible = dismissible;
        this.title = title;
        this.message = message;
        this.onDismiss = onDismiss;
        this.sheetState = sheetState;
        this.scope = scope;
        this.counter = counter;
    }
}
