/*
 * Captures every argument of one ImagePreview call so the same call can be replayed later with a
 * supplied Composer. invoke takes the Composer as its first argument and an Integer as its second.
 * It derives fresh changed flags from the stored flags and passes the stored values through in
 * their original order, with modifierFlags last.
 */
package app.ui2;

import app.model2.DeliveredFile;

public final class StickerBadgeAction implements kotlin.jvm.functions.Function2 {
    public final DeliveredFile packA;
    public final kotlin.jvm.functions.Function2 onAction;
    public final int count;
    public final boolean enabled;
    public final androidx.compose.ui.Modifier painter;
    public final String label;
    public final androidx.compose.ui.layout.ContentScale textStyle;
    public final kotlin.jvm.functions.Function1 onTap;
    public final kotlin.jvm.functions.Function1 onLongTap;
    public final DeliveredFile packB;
    public final int flags;
    public final int modifierFlags;

    /**
     * packA and packB are both DeliveredFile, and onTap and onLongTap are both kotlin.jvm.functions.Function1; swapping
     * either pair compiles.
     */
    public StickerBadgeAction(DeliveredFile packA, kotlin.jvm.functions.Function2 onAction, int count, boolean enabled, androidx.compose.ui.Modifier painter, String label, androidx.compose.ui.layout.ContentScale textStyle, kotlin.jvm.functions.Function1 onTap, kotlin.jvm.functions.Function1 onLongTap, DeliveredFile packB, int flags, int modifierFlags) {
        this.packA = packA;
        this.onAction = onAction;
        this.count = count;
        this.enabled = enabled;
        this.painter = painter;
        this.label = label;
        this.textStyle = textStyle;
        this.onTap = onTap;
        this.onLongTap = onLongTap;
        this.packB = packB;
        this.flags = flags;
        this.modifierFlags = modifierFlags;
    }

    @Override
    public final Object invoke(Object receiver, Object marker) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
        // The cast and unboxing throw if the second argument is not an Integer.
        int int60 = ((Integer) marker).intValue();
        // ORing 1 sets the lowest bit of the Compose changed-flag word, which forces the replayed
        // call to run instead of skipping. For flags 4, updateChangedFlags receives 5.
        int t61 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        ImagePreviewKt.ImagePreview(this.packA, this.onAction, this.count, this.enabled, this.painter, this.label, this.textStyle, this.onTap, this.onLongTap, this.packB, composer, t61, this.modifierFlags);
        return kotlin.Unit.INSTANCE;
    }
}
