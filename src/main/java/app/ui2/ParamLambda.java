/*
 * Re-runs ContextUtils.showProfileSection for a PhotoProfileController and a tag when invoked with
 * a Composer and a changed-flags Integer. The stored flags, with the low bit set, are used in
 * place of the incoming value.
 */
package app.ui2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import app.photos.PhotoProfileController;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParamLambda implements Function2 {
    public final int kind;
    public final PhotoProfileController owner;
    public final String tag;
    /**
     * Changed flags from the original call. For example, 2 goes into updateChangedFlags as 3.
     */
    public final int flags;

    public ParamLambda(PhotoProfileController owner, String tag, int flags, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.tag = tag;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        // Unboxing the Integer throws on null; otherwise its value is discarded.
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        // Both branches make the identical call, so kind does not change the output.
        switch (kind) {
            case 0:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                    ContextUtils.showProfileSection(owner, tag, composer, changed);
                    break;
                }
            default:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                    ContextUtils.showProfileSection(owner, tag, composer, changed);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
