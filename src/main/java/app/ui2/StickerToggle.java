/*
 * Draws the sticker toggle button inside a composable lambda. It reads the expanded state, builds
 * a tag from idPrefix, and hands a remembered ToggleAction2 to ChatFormatter.toggleButton as the
 * click action. The action captures every constructor value except idPrefix, so it is recreated
 * whenever any of those values changes.
 */
package app.ui2;

import app.background.InputController;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer.Companion;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class StickerToggle implements Function2 {
    public final String idPrefix;
    public final MutableState expanded;
    public final MutableState stickers;
    public final boolean enabled;
    public final boolean locked;
    public final String label;
    public final MutableIntState modifier;
    public final FocusManager onSelect;
    public final InputController scope;
    public final MutableState filter;

    public StickerToggle(String idPrefix, MutableState expanded, MutableState stickers, boolean enabled, boolean locked,
            String label, MutableIntState modifier, FocusManager onSelect, InputController scope, MutableState filter) {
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
        int changed = (Integer) changedArg;
        // The body runs unless changed & 3 equals 2. A changed of 2 lets the composer skip, while
        // 0 or 3 compose again.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            MutableState expanded = this.expanded;
            // Reading expanded during composition means the button is drawn again when that state
            // changes.
            boolean isExpanded = (Boolean) expanded.getValue();
            // For an idPrefix of chat, the tag is chat.stickers.toggle.
            String tag = idPrefix.concat(".stickers.toggle");
            // Each of the nine captured inputs is compared: onSelect by identity through
            // changedInstance, the others by equality through changed.
            boolean invalid = composer.changed(expanded) | composer.changed(stickers)
                    | composer.changed(enabled) | composer.changed(locked) | composer.changed(label)
                    | composer.changed(modifier) | composer.changedInstance(onSelect) | composer.changed(scope)
                    | composer.changed(filter);
            Object onToggle = composer.rememberedValue();
            if (invalid || onToggle == Companion.EMPTY) {
                onToggle = new ToggleAction2(enabled, locked, label, onSelect, scope, expanded, stickers, modifier,
                        filter);
                composer.updateRememberedValue(onToggle);
            }
            // The 0 is passed as the first argument, and the expanded flag as the last.
            ChatFormatter.toggleButton(0, (Function0) onToggle, tag, composer, isExpanded);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
