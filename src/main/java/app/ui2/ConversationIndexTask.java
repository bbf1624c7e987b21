/*
 * Replays ContextUtils.photoProfile with the captured controller and callback when invoked with a
 * Composer and change flags. The stored bits, with bit 0 set, go through updateChangedFlags as the
 * changed mask.
 */
package app.ui2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import app.photos.PhotoProfileController;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ConversationIndexTask implements Function2 {
    public final int bits;

    public final int kind;
    public final PhotoProfileController photo;

    public final Function1 callback;

    /**
     * Argument order differs from field order: the fourth argument becomes kind and the third
     * becomes bits.
     */
    public ConversationIndexTask(PhotoProfileController imageUri, Function1 shape, int container, int button) {
        this.kind = button;
        this.photo = imageUri;
        this.callback = shape;
        this.bits = container;
    }
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (kind) {
            case 0: {
                // Setting bit 0 makes the mask odd before translation. For example, 4 becomes 5.
                int dirty = RecomposeScopeImplKt.updateChangedFlags(bits | 1);
                ContextUtils.photoProfile(photo, callback, composer, dirty);
                return Unit.INSTANCE;
            }
            default: {
                int dirty = RecomposeScopeImplKt.updateChangedFlags(bits | 1);
                ContextUtils.photoProfile(photo, callback, composer, dirty);
                return Unit.INSTANCE;
            }
        }
    }
}
