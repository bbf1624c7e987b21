/*
 * Captures the arguments of one of three button composables and replays the call when invoked with
 * a composer and changed flags. Each constructor takes its arguments in its own order and fixes
 * sign at 0, 1 or 2. invoke uses sign to pick PainterButton, LabeledButton or IconButton. All
 * three calls receive the same fields in the same argument order.
 */
package app.ui2;

public final class ShareAction implements kotlin.jvm.functions.Function2 {
    public final boolean onClick;
    public final String onDismiss;
    public final androidx.compose.ui.Modifier onOpen;
    public final q2.f_2 onKey;
    public final kotlin.jvm.functions.Function0 onLongPress;
    public final int remaining;
    public final int selectable;
    public final int sign;

    public ShareAction(q2.f_2 vectorPainter, String str, androidx.compose.ui.Modifier modifier, boolean z, kotlin.jvm.functions.Function0 function0, int i, int i2) {
        // sign 0 selects ImagePreviewKt.PainterButton in invoke.
        this.sign = 0;
        this.onKey = vectorPainter;
        this.onDismiss = str;
        this.onOpen = modifier;
        this.onClick = z;
        this.onLongPress = function0;
        this.remaining = i;
        this.selectable = i2;
    }

    public ShareAction(String str, kotlin.jvm.functions.Function0 function0, androidx.compose.ui.Modifier modifier, boolean z, q2.f_2 vectorPainter, int i, int i2) {
        // sign 1 selects AgentUiKt.LabeledButton. The arguments arrive with the label first and
        // the painter last.
        this.sign = 1;
        this.onDismiss = str;
        this.onLongPress = function0;
        this.onOpen = modifier;
        this.onClick = z;
        this.onKey = vectorPainter;
        this.remaining = i;
        this.selectable = i2;
    }

    public ShareAction(q2.f_2 vectorPainter, String str, kotlin.jvm.functions.Function0 function0, androidx.compose.ui.Modifier modifier, boolean z, int i, int i2) {
        // sign 2 reaches the default branch and so selects AgentUiKt.IconButton.
        this.sign = 2;
        this.onKey = vectorPainter;
        this.onDismiss = str;
        this.onLongPress = function0;
        this.onOpen = modifier;
        this.onClick = z;
        this.remaining = i;
        this.selectable = i2;
    }

    @Override
    public Object invoke(Object $composer, Object $force) {
        // sign is final and set only by the three constructors, so the default branch serves the
        // value 2.
        switch (this.sign) {
            case 0:
                ((Integer) $force).intValue();
                // remaining | 1 sets the lowest changed bit, so updateChangedFlags marks the call
                // as forced. selectable goes through unchanged as the second argument, and the
                // incoming force Integer is only unboxed.
                ImagePreviewKt.PainterButton(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.remaining | 1), this.selectable, this.onOpen, this.onLongPress, this.onDismiss, (androidx.compose.runtime.Composer) $composer, this.onKey, this.onClick);
                return kotlin.Unit.INSTANCE;
            case 1:
                ((Integer) $force).intValue();
                AgentUiKt.LabeledButton(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.remaining | 1), this.selectable, this.onOpen, this.onLongPress, this.onDismiss, (androidx.compose.runtime.Composer) $composer, this.onKey, this.onClick);
                return kotlin.Unit.INSTANCE;
            default:
                ((Integer) $force).intValue();
                AgentUiKt.IconButton(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.remaining | 1), this.selectable, this.onOpen, this.onLongPress, this.onDismiss, (androidx.compose.runtime.Composer) $composer, this.onKey, this.onClick);
                return kotlin.Unit.INSTANCE;
        }
    }
}
