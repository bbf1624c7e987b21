/*
 * Runs two callbacks one after the other as a single Function0, with kind fixing which goes first.
 */
package app.ui2;

public final class SequencedAction implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function0 first;
    public final kotlin.jvm.functions.Function0 second;
    public final int kind;
    public SequencedAction(kotlin.jvm.functions.Function0 action11, kotlin.jvm.functions.Function0 action12, int p3) {
        this.kind = p3;
        first = action11;
        second = action12;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 run second, then first; kinds 2, 3, 4 and any other value run first, then
        // second. If the earlier callback throws, the later one does not run.
        switch (kind) {
            case 0:
                second.invoke();
                first.invoke();
                break;
            case 1:
                second.invoke();
                first.invoke();
                break;
            case 2:
                first.invoke();
                second.invoke();
                break;
            case 3:
                first.invoke();
                second.invoke();
                break;
            case 4:
                first.invoke();
                second.invoke();
                break;
            default:
                first.invoke();
                second.invoke();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
