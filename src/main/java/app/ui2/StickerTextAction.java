/*
 * Replays ChatSettingsContent.chatActionButton with the stored text, style, two long times, tag,
 * visibility and click callback against a supplied Composer.
 */
package app.ui2;

public final class StickerTextAction implements dk.e_2 {
    public final String text;
    public final q2.f_2 style;
    public final long startTime;
    public final long endTime;
    public final String tag;
    public final boolean visible;
    public final dk.a_2 onClick;
    public final int flags;
    public final int modifierFlags;

    public StickerTextAction(String text, q2.f_2 style, long startTime, long endTime, String tag, boolean visible, dk.a_2 onClick, int flags, int modifierFlags) {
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
        // Setting the lowest bit of flags forces execution on replay, so for flags 6
        // updateChangedFlags receives 7. modifierFlags passes through unchanged.
        int t61 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        ChatSettingsContent.chatActionButton(this.text, this.style, this.startTime, this.endTime, this.tag, this.visible, this.onClick, composer, t61, this.modifierFlags);
        return pj.b0_2.a;
    }
}
