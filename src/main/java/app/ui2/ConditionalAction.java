package app.ui2;

public final class ConditionalAction implements dk.a_2 {
    public final dk.a_2 action;
    public final boolean condition;
    public final int kind;
    public ConditionalAction(boolean z, dk.a_2 p2, int p3) {
        this.kind = p3;
        condition = z;
        action = p2;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 2 run action only when condition is false. Kinds 3 and 4, and every other
        // value, run it only when condition is true. The result is unit either way.
        switch (kind) {
            case 0:
                if (!condition) {
                    action.invoke();
                }
                return pj.b0_2.a;
            case 1:
                if (!condition) {
                    action.invoke();
                }
                return pj.b0_2.a;
            case 2:
                if (!condition) {
                    action.invoke();
                }
                return pj.b0_2.a;
            case 3:
                if (condition) {
                    action.invoke();
                }
                return pj.b0_2.a;
            case 4:
                if (condition) {
                    action.invoke();
                }
                return pj.b0_2.a;
            default:
                if (condition) {
                    action.invoke();
                }
                return pj.b0_2.a;
        }
    }
}
