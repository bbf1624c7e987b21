package app.ui2;

import app.background.InputController;
import app.compose.Composer;
import app.compose.ComposerEmpty;
import app.compose.EntryHolder;
import app.compose.IntState;
import app.compose.MutableState;
import app.focus.FocusManager;
import app.functions.Action;
import app.functions.SuspendFunction2;
import app.types.Unit;

/**
 * Content of the sticker toggle button. It reads the expanded state and passes a remembered
 * ToggleAction2 built from the captured values.
 */
public final class StickerToggle implements SuspendFunction2 {
    public final String idPrefix;
    public final MutableState expanded;
    public final EntryHolder stickers;
    public final boolean enabled;
    public final boolean locked;
    public final String label;
    public final IntState modifier;
    public final FocusManager onSelect;
    public final InputController scope;
    public final MutableState filter;

    public StickerToggle(String idPrefix, MutableState expanded, EntryHolder stickers, boolean enabled, boolean locked,
            String label, IntState modifier, FocusManager onSelect, InputController scope, MutableState filter) {
        this.idPrefix = idPrefix;
        this.expanded = expanded;
        this.stickers = stickers;
        this.enabled = enabled;
        this.locked = locked;
        this.label = label;
        this.modifier = modifier;
        this.onSelect = onSelect;
        this.scope = scope;
        this.filter = filter;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // changedArg must be an Integer, and any other Number type throws ClassCastException.
        int changed = (Integer) changedArg;
        if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            MutableState expanded = this.expanded;
            // A null expanded value throws on unboxing.
            boolean isExpanded = (Boolean) expanded.getValue();
            // For example, idPrefix "chat" gives "chat.stickers.toggle", and a null idPrefix
            // throws.
            String tag = idPrefix.concat(".stickers.toggle");
            // All nine captured values are keys. A change in any of them rebuilds the toggle
            // action, otherwise the remembered one is reused.
            boolean invalid = composer.changed(expanded) | composer.changed(stickers)
                    | composer.changedBoolean(enabled) | composer.changedBoolean(locked) | composer.changed(label)
                    | composer.changed(modifier) | composer.changedInstance(onSelect) | composer.changed(scope)
                    | composer.changed(filter);
            Object onToggle = composer.rememberedValue();
            if (invalid || onToggle == ComposerEmpty.EMPTY) {
                onToggle = new ToggleAction2(enabled, locked, label, onSelect, scope, expanded, stickers, modifier,
                        filter);
                composer.updateRememberedValue(onToggle);
            }
            ChatFormatter.toggleButton(0, (Action) onToggle, tag, composer, isExpanded);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
