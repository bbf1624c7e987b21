/*
 * Draws one of two composable pieces for a sticker, chosen by kind. Kind 0 draws an icon labelled
 * with the sticker's name, and any other value draws the name as text.
 */
package app.ui2;

import app.model2.StringUtils;
import app.model2.UploadedAttachment;

public final class StickerRemoveAction implements dk.e_2 {
    public final UploadedAttachment sticker;
    public final int kind;

    public StickerRemoveAction(UploadedAttachment sticker, int kind) {
        this.sticker = sticker;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object receiver, Object marker) {
        switch (this.kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                int int60 = ((Integer) marker).intValue();
                int condition = int60 & 1;
                // The body runs unless the low two bits of the Integer argument equal 2 and the
                // composer is skipping. For 3 or 0 it runs; for 2 it may skip to the group end.
                boolean enabled = (int60 & 3) != 2;
                if (composer.shouldExecute(enabled, condition)) {
                    // The label joins "Remove " and the name, so a sticker named Cats reads
                    // "Remove Cats".
                    l1.i1_2.b(ChatIconDefaults.defaultIcon(), StringUtils.concat("Remove ", this.sticker.name), null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                int int60 = ((Integer) marker).intValue();
                int enabled = int60 & 1;
                boolean changed = (int60 & 3) != 2;
                // Same skip rule as the icon branch: low bits 2 allow skipping, and anything else
                // runs the body.
                if (composer.shouldExecute(changed, enabled)) {
                    String name = this.sticker.name;
                    d2.r_2 chosen = p0.g2_2.s(d2.o_2.a, 0.0F, 150, 1);
                    l1.f6_2.b(name, chosen, 0L, 0L, null, null, 0L, null, 0L, 0, false, 1, 0, null, composer, 48, 24576, 245756);
                } else {
                    composer.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
        }
    }
}
