/*
 * Composable content for a labelled status element. The constructor that takes onClick before
 * callback sets kind 0 and renders ContextUtils.namedStatusRow. The one that takes callback first
 * sets kind 1 and renders ContextUtils.namedStatusField. In both cases the label and both
 * callbacks reach the target in the same argument order.
 */
package app.ui2;

public final class NamedStatusContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final String label;
    public final kotlin.jvm.functions.Function1 callback;
    public final kotlin.jvm.functions.Function0 onClick;

    public NamedStatusContent(String label, kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function1 callback, int changed) {
        this.kind = 0;
        this.label = label;
        this.onClick = onClick;
        this.callback = callback;
    }

    public NamedStatusContent(String label, kotlin.jvm.functions.Function1 callback, kotlin.jvm.functions.Function0 onClick, int changed) {
        this.kind = 1;
        this.label = label;
        this.callback = callback;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                // The incoming change flags are only type-checked. The row always receives
                // updateChangedFlags(1).
                ContextUtils.namedStatusRow(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1), this.onClick, this.callback, this.label, composer);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                // The field variant receives updateChangedFlags(385) instead, with the same
                // argument order as the row.
                ContextUtils.namedStatusField(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(385), this.onClick, this.callback, this.label, composer);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
