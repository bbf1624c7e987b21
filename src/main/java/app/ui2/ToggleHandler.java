package app.ui2;

/**
 * Mode 0 sets thirdFlag to the passed Boolean. Any other mode clears secondFlag and ignores the
 * argument's value.
 */
public final class ToggleHandler implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final BusyFlags toggleState;
    public final StringFallback listener;
    public final p1.z0_2 counter;
    public final androidx.compose.runtime.MutableState callback;

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                BusyFlags busyFlags = toggleState;
                boolean hasAnyFlag = busyFlags.hasAnyFlag();
                busyFlags.thirdFlag = booleanValue;
                // Side effects run only when the overall busy state flips. On becoming busy the
                // listener resolves; on becoming idle its cache is dropped. Either way the counter
                // goes up by one and the callback current at call time gets the new state.
                if (busyFlags.hasAnyFlag() != hasAnyFlag) {
                    if (busyFlags.hasAnyFlag()) {
                        listener.resolve();
                    } else {
                        listener.cachedValue = null;
                    }
                    p1.z0_2 intState = counter;
                    intState.h(intState.f() + 1);
                    ((kotlin.jvm.functions.Function1) callback.getValue()).invoke(Boolean.valueOf(busyFlags.hasAnyFlag()));
                }
                return kotlin.Unit.INSTANCE;
            default:
                ((Boolean) obj).booleanValue();
                BusyFlags busyFlags2 = toggleState;
                boolean hasAnyFlag2 = busyFlags2.hasAnyFlag();
                busyFlags2.secondFlag = false;
                if (busyFlags2.hasAnyFlag() != hasAnyFlag2) {
                    if (busyFlags2.hasAnyFlag()) {
                        listener.resolve();
                    } else {
                        listener.cachedValue = null;
                    }
                    p1.z0_2 intState2 = counter;
                    intState2.h(intState2.f() + 1);
                    ((kotlin.jvm.functions.Function1) callback.getValue()).invoke(Boolean.valueOf(busyFlags2.hasAnyFlag()));
                }
                return kotlin.Unit.INSTANCE;
        }
    }

    public ToggleHandler(BusyFlags busyFlags, StringFallback stringFallback, p1.z0_2 intState, androidx.compose.runtime.MutableState mutableState, int i3) {
        this.mode = i3;
        this.toggleState = busyFlags;
        this.listener = stringFallback;
        this.counter = intState;
        this.callback = mutableState;
    }
}
