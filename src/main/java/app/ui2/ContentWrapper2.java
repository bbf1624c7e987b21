/*
 * Composable content that forwards a captured argument and composable lambda, with kind picking
 * the target. Kind 0, from the first constructor, passes both to ImagePreviewKt.ImageState. Kind
 * 1, from the second constructor, invokes the lambda itself with the argument.
 */
package app.ui2;

public final class ContentWrapper2 implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Object argument;
    public final androidx.compose.runtime.internal.ComposableLambda content;
    public final int flags;

    public ContentWrapper2(Object argument, androidx.compose.runtime.internal.ComposableLambda content, int flags) {
        this.kind = 0;
        this.argument = argument;
        this.content = content;
        this.flags = flags;
    }

    public ContentWrapper2(androidx.compose.runtime.internal.ComposableLambda content, Object argument, int flags) {
        this.kind = 1;
        this.content = content;
        this.argument = argument;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        Integer changed = (Integer) changedArg;
        switch (kind) {
            case 0:
                changed.getClass();
                // Here bit 1 is added before updateChangedFlags, so it goes through that
                // adjustment together with the stored flags.
                ImagePreviewKt.ImageState(this.argument, (kotlin.jvm.functions.Function2) this.content, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return kotlin.Unit.INSTANCE;
            default:
                changed.intValue();
                // Here bit 1 is added after updateChangedFlags, so it is set in the result
                // whatever updateChangedFlags does to the stored flags.
                this.content.invoke(this.argument, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags) | 1);
                return kotlin.Unit.INSTANCE;
        }
    }
}
