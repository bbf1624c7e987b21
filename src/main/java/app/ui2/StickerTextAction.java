package app.ui2;

import androidx.compose.ui.graphics.vector.ImageVector;

public final class StickerTextAction implements kotlin.jvm.functions.Function2 {
    public final String text;
    public final ImageVector style;
    public final long startTime;
    public final long endTime;
    public final String tag;
    public final boolean visible;
    public final kotlin.jvm.functions.Function0 onClick;
    public final int flags;
    public final int modifierFlags;

    /**
     * startTime and endTime are both long, and text and tag both String; swapping either pair
     * compiles.
     */
    public StickerTextAction(String text, ImageVector style, long startTime, long endTime, String tag, boolean visible, kotlin.jvm.functions.Function0 onClick, int flags, int modifierFlags) {
        this.text = text;
        this.style = style;
        this.startTime = startTime;
        this.endTime = endTime;
        this.tag = tag;
        this.visible = visible;
        this.onClick = onClick;
        this.flags = flags;
        this.modifierFlags = modifierFlags;
    }

    @Override
    public final Object invoke(Object receiver, Object marker) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
        int int60 = ((Integer) marker).intValue();
        // The lowest bit of flags is forced on before P, e.g. 2 becomes 3.
        int t61 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        CallScreenPartsKt.chatActionButton(this.text, this.style, this.startTime, this.endTime, this.tag, this.visible, this.onClick, composer, t61, this.modifierFlags);
        return kotlin.Unit.INSTANCE;
    }
}
