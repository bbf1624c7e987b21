package app.ui2;

public final class ConditionalSetter implements dk.a_2 {
    public final boolean setDirectly;
    public final long value;
    public final dk.a_2 fallback;
    public final p1.t0_2 state;

    public ConditionalSetter(boolean setDirectly, long value, dk.a_2 fallback, p1.t0_2 state) {
        this.setDirectly = setDirectly;
        this.value = value;
        this.fallback = fallback;
        this.state = state;
    }

    /**
     * With setDirectly, value goes into state boxed as a Long and fallback never runs. Otherwise
     * only fallback runs and state is left untouched.
     */
    @Override
    public final Object invoke() {
        if (this.setDirectly) {
            this.state.setValue(Long.valueOf(this.value));
        } else {
            this.fallback.invoke();
        }
        return pj.b0_2.a;
    }
}
