/*
 * Function1 that changes one flag on a shared BusyFlags object and reacts only when the combined
 * prefetch() result changes. Mode 0 sets warn to the Boolean argument; any other mode clears smile
 * and ignores the argument's value. On a change it calls resolve on the StringFallback if prefetch
 * became true, or clears that fallback's value if it became false. It then adds one to the counter
 * and passes the new prefetch result to the function currently held in callback.
 */
package app.ui2;

public final class ToggleHandler implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final BusyFlags toggleState;
    public final StringFallback listener;
    public final androidx.compose.runtime.MutableIntState counter;
    public final androidx.compose.runtime.MutableState callback;

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                BusyFlags busyFlags = toggleState;
                // Reading prefetch before and after the write detects a transition. Example:
                // prefetch false, warn set true, and if prefetch is now true, resolve runs and the
                // counter goes from 3 to 4.
                boolean hasAnyFlag = busyFlags.prefetch();
                busyFlags.warn = booleanValue;
                if (busyFlags.prefetch() != hasAnyFlag) {
                    if (busyFlags.prefetch()) {
                        listener.resolve();
                    } else {
                        listener.value = null;
                    }
                    // The counter moves once per transition, not once per call, so repeated calls
                    // that leave prefetch unchanged do not touch it.
                    androidx.compose.runtime.MutableIntState intState = counter;
                    intState.setIntValue(intState.getIntValue() + 1);
                    ((kotlin.jvm.functions.Function1) callback.getValue()).invoke(Boolean.valueOf(busyFlags.prefetch()));
                }
                return kotlin.Unit.INSTANCE;
            default:
                ((Boolean) obj).booleanValue();
                BusyFlags busyFlags2 = toggleState;
                boolean hasAnyFlag2 = busyFlags2.prefetch();
                // smile is always cleared whatever the argument, though the argument is still
                // cast, so it must be a Boolean.
                busyFlags2.smile = false;
                if (busyFlags2.prefetch() != hasAnyFlag2) {
                    if (busyFlags2.prefetch()) {
                        listener.resolve();
                    } else {
                        listener.value = null;
                    }
                    androidx.compose.runtime.MutableIntState intState2 = counter;
                    intState2.setIntValue(intState2.getIntValue() + 1);
                    ((kotlin.jvm.functions.Function1) callback.getValue()).invoke(Boolean.valueOf(busyFlags2.prefetch()));
                }
                return kotlin.Unit.INSTANCE;
        }
    }

    public ToggleHandler(BusyFlags busyFlags, StringFallback stringFallback, androidx.compose.runtime.MutableIntState intState, androidx.compose.runtime.MutableState mutableState, int i3) {
        this.mode = i3;
        this.toggleState = busyFlags;
        this.listener = stringFallback;
        this.counter = intState;
        this.callback = mutableState;
    }
}
