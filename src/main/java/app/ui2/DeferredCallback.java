/*
 * Lets a render call be stored and passed around as a plain function, then run later with exactly
 * the values captured at construction.
 */
package app.ui2;

/**
 * Zero-argument callback that hands its nine captured values to ChatFormatter.render in
 * constructor order and returns the shared unit value kotlin.Unit.INSTANCE.
 */
public final class DeferredCallback implements kotlin.jvm.functions.Function0 {
    /**
     * The fields are final and set only in the constructor, so every invoke passes the same
     * references, whatever state those objects hold by then.
     */
    public final String text;
    public final boolean enabled;
    public final int count;
    public final boolean selected;
    public final kotlin.jvm.functions.Function0 onClick;
    public final Haptics modifier;
    public final kotlin.jvm.functions.Function1 onChange;
    public final boolean visible;
    public final kotlin.jvm.functions.Function1 onLongClick;

    public DeferredCallback(String text, boolean enabled, int count, boolean selected, kotlin.jvm.functions.Function0 onClick, Haptics modifier, kotlin.jvm.functions.Function1 onChange, boolean visible, kotlin.jvm.functions.Function1 onLongClick) {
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
        // Copying these two fields into locals does not change what render receives; the call sees
        // the same values as if the fields were read directly.
        boolean visible = this.visible;
        kotlin.jvm.functions.Function1 onLongClick = this.onLongClick;
        ChatFormatter.render(text, enabled, count, selected, onClick, modifier, onChange, visible, onLongClick);
        return kotlin.Unit.INSTANCE;
    }
}
