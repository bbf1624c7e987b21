/*
 * Replays one of three composable calls with a stored target, a flag and two flag words, chosen by
 * kind. Kind 0 treats target as an EchoSession for renderPartialNotice, kind 1 as a String for
 * StatusText, and any other kind as a Function0 for jc.f0_2.a, where the flag comes before the
 * target. The target's runtime type must match the kind, or the cast in invoke throws
 * ClassCastException.
 */
package app.ui2;

import app.model2.EchoSession;

public final class DeferredCall2 implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Object target;
    public final boolean flag;
    public final int changedBits;
    public final int defaultBits;

    /**
     * The kind comes from the last argument, so the caller must pair it with a target of the
     * matching type.
     */
    public DeferredCall2(Object target, boolean z, int i, int i2, int i3) {
        this.kind = i3;
        this.target = target;
        this.flag = z;
        this.changedBits = i;
        this.defaultBits = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                EchoSession echoSession = (EchoSession) this.target;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // changedBits gets bit 0 set before updateChangedFlags rewrites it; defaultBits is
                // passed on unchanged.
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                SessionScreensKt.renderPartialNotice(echoSession, this.flag, composer, changed, this.defaultBits);
                break;
            case 1:
                String text = (String) this.target;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changed2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                AgentUiKt.StatusText(text, this.flag, composer2, changed2, this.defaultBits);
                break;
            // Every kind other than 0 and 1 lands here; note that the flag goes before the target
            // in this call.
            default:
                kotlin.jvm.functions.Function0 target = (kotlin.jvm.functions.Function0) this.target;
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changed3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                jc.f0_2.a(this.flag, target, composer3, changed3, this.defaultBits);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * This constructor always sets kind 2, which reaches the default branch, so target must be a
     * kotlin.jvm.functions.Function0.
     */
    public DeferredCall2(boolean flag, kotlin.jvm.functions.Function0 function0, int i, int i2) {
        this.kind = 2;
        this.flag = flag;
        this.target = function0;
        this.changedBits = i;
        this.defaultBits = i2;
    }
}
