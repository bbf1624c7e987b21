package app.ui2;

/**
 * Both variants do the same thing. They give a CONFIRM haptic (16) on the hider's view, then run the action,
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
                androidx.core.view.ViewCompat.performHapticFeedback(this.hider.view, 16);
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            default:
                androidx.core.view.ViewCompat.performHapticFeedback(this.hider.view, 16);
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
        }
    }
}
