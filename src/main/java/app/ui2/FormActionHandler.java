/*
 * Compose restart lambda for ChatScreenKt.renderChatInput. It holds every argument of one call,
 * from the view model and conversation state through callbacks, labels, booleans, colors and
 * shape, plus the flag words. It replays them with the composer supplied on each invocation, so no
 * composer is stored on the object.
 */
package app.ui2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import app.core.MainViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.functions.SuspendFunction5;
import kotlin.Unit;

public final class FormActionHandler implements Function2 {

    public final MainViewModel scope;
    public final ComposerConversationState state;
    /**
     * Five-argument suspend function forwarded to renderChatInput as its third argument; it is not
     * called here.
     */
    public final SuspendFunction5 title;
    public final Function0 onClick;
    public final String label;
    public final boolean enabled;
    /**
     * Typed Object, so any value is accepted here and its type is checked only by renderChatInput.
     */
    public final Object icon;
    public final String subtitle;
    public final Function0 onLongClick;
    public final boolean visible;
    public final String tag;
    public final Function0 onAction;
    public final Function0 onSecondary;
    public final Function0 onTertiary;
    public final String contentDescription;
    public final boolean selected;
    public final AttachmentUploadManager colors;
    public final Function1 shape;
    public final int flags;
    public final int changed;
    public final int mask;
    public final int extraMask;

    public FormActionHandler(final MainViewModel scope, final ComposerConversationState state, final SuspendFunction5 title, final Function0 onClick, final String label, final boolean enabled, final Object icon, final String subtitle, final Function0 onLongClick, final boolean visible, final String tag, final Function0 onAction, final Function0 onSecondary, final Function0 onTertiary, final String contentDescription, final boolean selected, final AttachmentUploadManager colors, final Function1 shape, final int flags, final int changed, final int mask, final int extraMask) {
        this.scope = scope;
        this.state = state;
        this.title = title;
        this.onClick = onClick;
        this.label = label;
        this.enabled = enabled;
        this.icon = icon;
        this.subtitle = subtitle;
        this.onLongClick = onLongClick;
        this.visible = visible;
        this.tag = tag;
        this.onAction = onAction;
        this.onSecondary = onSecondary;
        this.onTertiary = onTertiary;
        this.contentDescription = contentDescription;
        this.selected = selected;
        this.colors = colors;
        this.shape = shape;
        this.flags = flags;
        this.changed = changed;
        this.mask = mask;
        this.extraMask = extraMask;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object flagsArg) {
        final Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        final MainViewModel scope = this.scope;
        final ComposerConversationState state = this.state;
        final SuspendFunction5 title = this.title;
        final Function0 onClick = this.onClick;
        final String label = this.label;
        final boolean enabled = this.enabled;
        final Object icon = this.icon;
        final String subtitle = this.subtitle;
        final Function0 onLongClick = this.onLongClick;
        final boolean visible = this.visible;
        final String tag = this.tag;
        final Function0 onAction = this.onAction;
        final Function0 onSecondary = this.onSecondary;
        final Function0 onTertiary = this.onTertiary;
        final String contentDescription = this.contentDescription;
        final boolean selected = this.selected;
        final AttachmentUploadManager colors = this.colors;
        final Function1 shape = this.shape;
        final int flags = this.flags;
        // Bit 0 is set before normalising, marking the replayed call as forced; e.g. a stored
        // changed of 0x10 is sent as updateChangedFlags(0x11).
        final int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        // The second changed word is normalised without bit 0, so only the first word carries the
        // force bit.
        final int mask = RecomposeScopeImplKt.updateChangedFlags(this.mask);
        // extraMask, like flags above, goes through exactly as stored.
        final int extraMask = this.extraMask;
        // The argument order must match renderChatInput exactly. Several neighbouring parameters
        // share a type (String, Function0, boolean), so swapping two of them still compiles but
        // passes values to the wrong slots.
        ChatScreenKt.renderChatInput(scope, state, title, onClick, label, enabled, icon, subtitle, onLongClick, visible, tag, onAction, onSecondary, onTertiary, contentDescription, selected, colors, shape, flags, composer, changed, mask, extraMask);
        return Unit.INSTANCE;
    }
}
