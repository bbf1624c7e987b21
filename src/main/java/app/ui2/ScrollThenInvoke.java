package app.ui2;

/**
 * Both variants do the same thing. They call g on the hider's view with 16, then run the action,
 * in that order.
 */
public final class ScrollThenInvoke implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final ViewHider hider;
    public final kotlin.jvm.functions.Function0 action;

    public ScrollThenInvoke(ViewHider viewHider, kotlin.jvm.functions.Function0 action, int variant) {
        this.variant = variant;
        this.hider = viewHider;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                s4.s0_2.g(this.hider.view, 16);
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            default:
                s4.s0_2.g(this.hider.view, 16);
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
        }
    }
}
