/*
 * Replays a ChatTypography.ListItem call with the stored name, packId, text style, shape, content
 * lambda and select callback against a given Composer.
 */
package app.ui2;

public final class StickerSlotAction implements dk.e_2 {
    public final String name;
    public final String packId;
    public final q2.f_2 textStyle;
    public final d2.r_2 shape;
    public final dk.e_2 content;
    public final dk.a_2 onSelect;
    public final int flags;
    public final int modifierFlags;

    public StickerSlotAction(String name, String packId, q2.f_2 textStyle, d2.r_2 shape, dk.e_2 content, dk.a_2 onSelect, int flags, int modifierFlags) {
        this.name = name;
        this.packId = packId;
        this.textStyle = textStyle;
        this.shape = shape;
        this.content = content;
        this.onSelect = onSelect;
        this.flags = flags;
        this.modifierFlags = modifierFlags;
    }

    @Override
    public final Object invoke(Object receiver, Object marker) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
        int int60 = ((Integer) marker).intValue();
        // flags with its lowest bit forced on becomes the changed-flag word. For example, 8
        // becomes 9. modifierFlags is passed through untouched as the final argument.
        int t61 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        ChatTypography.ListItem(this.name, this.packId, this.textStyle, this.shape, this.content, this.onSelect, composer, t61, this.modifierFlags);
        return pj.b0_2.a;
    }
}
