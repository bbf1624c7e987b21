/*
 * Wraps a no-argument callback so that it runs only when a captured boolean matches the variant
 * chosen by kind; every call returns Unit whether or not the callback ran.
 */
package app.ui2;

public final class ConditionalAction implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function0 action;
    public final boolean condition;
    public final int kind;
    public ConditionalAction(boolean z, kotlin.jvm.functions.Function0 p2, int p3) {
        this.kind = p3;
        condition = z;
        action = p2;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 1 and 2 run action only when condition is false. Kind 3, kind 4 and any other
        // value, negatives included, run it only when condition is true. For example, kind 0 with
        // condition true does nothing, and kind 7 with condition true runs the action.
        switch (kind) {
            case 0:
                if (!condition) {
                    action.invoke();
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                if (!condition) {
                    action.invoke();
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                if (!condition) {
                    action.invoke();
                }
                return kotlin.Unit.INSTANCE;
            case 3:
                if (condition) {
                    action.invoke();
                }
                return kotlin.Unit.INSTANCE;
            case 4:
                if (condition) {
                    action.invoke();
                }
                return kotlin.Unit.INSTANCE;
            default:
                if (condition) {
                    action.invoke();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
