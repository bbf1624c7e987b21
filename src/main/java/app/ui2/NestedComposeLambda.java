/*
 * Deferred composable call that renders content inside padding; invoke ignores its second argument
 * and returns Unit.
 */
package app.ui2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.PaddingValues;
import kotlin.Unit;

// Renders the captured content with the captured padding; both kinds do the same.

public final class NestedComposeLambda implements Function2 {
    /**
     * Every value selects the same call, so kind does not affect the output.
     */
    public final int kind;
    public final PaddingValues paddingValues;
    public final Function2 content;

    public NestedComposeLambda(PaddingValues paddingValues, Function2 content, int changed, int kind) {
        this.kind = kind;
        this.paddingValues = paddingValues;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composer, Object key) {
        // The first argument must be a Composer, or the cast throws.
        Composer composer1 = (Composer) composer;
        switch (kind) {
            case 0: {
                // Both branches pass a mask built from the fixed literal 9 rather than a captured
                // one, so every invocation sends the same flags whatever the caller supplies.
                int flags = RecomposeScopeImplKt.updateChangedFlags(9);
                ContextUtils.renderPaddedContent(paddingValues, this.content, composer1, flags);
                break;
            }
            default: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(9);
                ContextUtils.renderPaddedContent(paddingValues, this.content, composer1, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
