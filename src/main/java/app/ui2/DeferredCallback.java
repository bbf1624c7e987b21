package app.ui2;

/**
 * Zero-argument callback that hands its nine captured values to ChatFormatter.render in
 * constructor order and returns the shared unit value pj.b0_2.a.
 */
public final class DeferredCallback implements dk.a_2 {
    public final String text;
    public final boolean enabled;
    public final int count;
    public final boolean selected;
    public final dk.a_2 onClick;
    public final Haptics modifier;
    public final dk.c_2 onChange;
    public final boolean visible;
    public final dk.c_2 onLongClick;

    public DeferredCallback(String text, boolean enabled, int count, boolean selected, dk.a_2 onClick, Haptics modifier, dk.c_2 onChange, boolean visible, dk.c_2 onLongClick) {
        this.text = text;
        this.enabled = enabled;
        this.count = count;
        this.selected = selected;
        this.onClick = onClick;
        this.modifier = modifier;
        this.onChange = onChange;
        this.visible = visible;
        this.onLongClick = onLongClick;
    }

    @Override
    public final Object invoke() {
        boolean visible = this.visible;
        dk.c_2 onLongClick = this.onLongClick;
        // render takes these by position, so the order must match its parameter list exactly.
        ChatFormatter.render(text, enabled, count, selected, onClick, modifier, onChange, visible, onLongClick);
        return pj.b0_2.a;
    }
}
