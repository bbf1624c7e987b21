package app.ui2;

import app.model2.DeliveredFile;

public final class StickerBadgeAction implements dk.e_2 {
    public final DeliveredFile packA;
    public final dk.e_2 onAction;
    public final int count;
    public final boolean enabled;
    public final d2.r_2 painter;
    public final String label;
    public final b3.x0_2 textStyle;
    public final dk.c_2 onTap;
    public final dk.c_2 onLongTap;
    public final DeliveredFile packB;
    public final int flags;
    public final int modifierFlags;

    /**
     * packA and packB are both DeliveredFile, and onTap and onLongTap are both dk.c_2; swapping
     * either pair compiles.
     */
    public StickerBadgeAction(DeliveredFile packA, dk.e_2 onAction, int count, boolean enabled, d2.r_2 painter, String label, b3.x0_2 textStyle, dk.c_2 onTap, dk.c_2 onLongTap, DeliveredFile packB, int flags, int modifierFlags) {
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
        p1.p_2 composer = (p1.p_2) receiver;
        int int60 = ((Integer) marker).intValue();
        // The lowest bit of flags is forced on before P, e.g. 2 becomes 3; modifierFlags is passed
        // after the result unchanged.
        int t61 = p1.q_2.P(this.flags | 1);
        ImagePreviewKt.ImagePreview(this.packA, this.onAction, this.count, this.enabled, this.painter, this.label, this.textStyle, this.onTap, this.onLongTap, this.packB, composer, t61, this.modifierFlags);
        return pj.b0_2.a;
    }
}
