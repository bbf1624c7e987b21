/*
 * Restart lambda that redraws ContextUtils.sourceActionRow for a captured Source and callback;
 * every kind makes the same call.
 */
package app.ui2;

import app.model2.Source;

public final class SourceActionLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Source source;
    public final kotlin.jvm.functions.Function0 callback;

    public SourceActionLambda(Source p2, kotlin.jvm.functions.Function0 p3, int p4, int p5) {
        kind = p5;
        source = p2;
        callback = p3;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                androidx.compose.runtime.Composer composer0 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Flags are fixed at 1; changedArg is only cast to Integer, which throws
                // ClassCastException for any other type.
                int i = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                ContextUtils.sourceActionRow(source, callback, composer0, i);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer1 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                int j = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                ContextUtils.sourceActionRow(source, callback, composer1, j);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
