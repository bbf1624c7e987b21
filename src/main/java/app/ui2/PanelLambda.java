/*
 * Stores the 33 values that ChatFormatter.renderPanel takes besides its Composer and changed
 * argument. It replays that call when invoked with a Composer and an Integer. Every value is set
 * once in the constructor and read only in invoke, so each replay renders the panel with the same
 * inputs.
 */
package app.ui2;

import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import app.rewind.ComposerVoiceSetup;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class PanelLambda implements Function2 {
    public final String title;
    public final Function1 onSelect;
    public final boolean enabled;
    public final boolean visible;
    public final Function1 onLongPress;
    public final Function0 icon;
    public final String subtitle;
    /**
     * Kept as Object and passed through without a cast.
     */
    public final Object state;
    public final ComposerVoiceSetup theme;
    public final Function3 shape;
    public final Function0 onAction;
    public final boolean loading;
    public final boolean selected;
    public final String eyebrow;
    public final String body;
    public final String hint;
    public final int maxLines;
    public final boolean dense;
    public final boolean bordered;
    public final boolean elevated;
    public final int count;
    public final boolean clickable;
    public final Function2 leading;
    public final Function2 trailing;
    public final Function2 supporting;
    public final Function2 overlay;
    /**
     * A boxed Boolean, so unlike the primitive flags it can hold null, and it is passed on as
     * held.
     */
    public final Boolean badge;
    public final Function1 onToggle;
    public final Function0 onTap;
    public final String tag;
    public final boolean checked;
    public final Function1 onChange;
    public final Function1 onDone;

    /**
     * The fields are assigned in the same order as the parameters, which is also the order
     * renderPanel receives them.
     */
    public PanelLambda(String title, Function1 onSelect, boolean enabled, boolean visible, Function1 onLongPress,
            Function0 icon, String subtitle, Object state, ComposerVoiceSetup theme, Function3 shape,
            Function0 onAction, boolean loading, boolean selected, String eyebrow, String body, String hint,
            int maxLines, boolean dense, boolean bordered, boolean elevated, int count, boolean clickable,
            Function2 leading, Function2 trailing, Function2 supporting, Function2 overlay, Boolean badge,
            Function1 onToggle, Function0 onTap, String tag, boolean checked, Function1 onChange,
            Function1 onDone, int flags) {
        this.title = title;
        this.onSelect = onSelect;
        this.enabled = enabled;
        this.visible = visible;
        this.onLongPress = onLongPress;
        this.icon = icon;
        this.subtitle = subtitle;
        this.state = state;
        this.theme = theme;
        this.shape = shape;
        this.onAction = onAction;
        this.loading = loading;
        this.selected = selected;
        this.eyebrow = eyebrow;
        this.body = body;
        this.hint = hint;
        this.maxLines = maxLines;
        this.dense = dense;
        this.bordered = bordered;
        this.elevated = elevated;
        this.count = count;
        this.clickable = clickable;
        this.leading = leading;
        this.trailing = trailing;
        this.supporting = supporting;
        this.overlay = overlay;
        this.badge = badge;
        this.onToggle = onToggle;
        this.onTap = onTap;
        this.tag = tag;
        this.checked = checked;
        this.onChange = onChange;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // The changed value is built from the constant 1 alone, so the render is always forced.
        // Any flags the caller put in the Integer have no effect.
        int changed = ComposeUtils.updateChangedFlags(1);
        // Arguments must stay in renderPanel's parameter order. Many neighbours share a type, such
        // as runs of booleans and the four Function2 slots, so swapping two would still compile
        // but pass the wrong value.
        ChatFormatter.renderPanel(title, onSelect, enabled, visible, onLongPress, icon, subtitle, state, theme,
                shape, onAction, loading, selected, eyebrow, body, hint, maxLines, dense, bordered, elevated, count,
                clickable, leading, trailing, supporting, overlay, badge, onToggle, onTap, tag, checked, onChange,
                onDone, composer, changed);
        return Unit.INSTANCE;
    }
}
