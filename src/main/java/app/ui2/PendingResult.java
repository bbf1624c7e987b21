/*
 * Draws a text with a Modifier through one of two composables. Case 0 calls
 * TimelineUtils.renderLabel and every other caseIndex calls ChatScreenKt.showAutoReadNotice, both
 * with updateChangedFlags(1). The second invoke argument is ignored.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PendingResult implements Function2 {
    public final int caseIndex;
    public final androidx.compose.ui.Modifier modifier;
    public final String text;

    /**
     * The first int is discarded and n2 becomes caseIndex. The parameters put modifier before
     * text, the reverse of the assignment order.
     */
    public PendingResult(int n, int n2, androidx.compose.ui.Modifier modifier, String string) {
        this.caseIndex = n2;
        this.text = string;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        androidx.compose.runtime.Composer composer;
        int n;
        switch (this.caseIndex) {
            case 0: {
                composer = (androidx.compose.runtime.Composer)object;
                n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                TimelineUtils.renderLabel(this.text, this.modifier, composer, n);
                return Unit.INSTANCE;
            }
        }
        composer = (androidx.compose.runtime.Composer)object;
        n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        ChatScreenKt.showAutoReadNotice(this.text, this.modifier, composer, n);
        return Unit.INSTANCE;
    }
}
