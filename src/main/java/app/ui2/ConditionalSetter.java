/*
 * A no-argument action that writes its stored long, boxed, into the given state when setDirectly
 * is true, and otherwise runs fallback instead; it never does both. It always returns Unit, and
 * the fallback path leaves the state untouched.
 */
package app.ui2;

public final class ConditionalSetter implements kotlin.jvm.functions.Function0 {
    public final boolean setDirectly;
    public final long value;
    public final kotlin.jvm.functions.Function0 fallback;
    public final androidx.compose.runtime.MutableState state;

    public ConditionalSetter(boolean setDirectly, long value, kotlin.jvm.functions.Function0 fallback, androidx.compose.runtime.MutableState state) {
        this.setDirectly = setDirectly;
        this.value = value;
        this.fallback = fallback;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        if (this.setDirectly) {
            this.state.setValue(Long.valueOf(this.value));
        } else {
            this.fallback.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
