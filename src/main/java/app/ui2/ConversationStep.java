/*
 * Captures the arguments of a message row and, when invoked with a Composer, calls
 * ChatFormatter.messageRow with them. Constructor parameter names do not match the fields they
 * fill; for example, fillHeight sets pinned, titleStyle sets visible and dividerStyle sets count.
 * Map values by position.
 */
package app.ui2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import modifiers.Modifier;

public final class ConversationStep implements Function2 {
    public final String title;
    public final boolean pinned;
    public final boolean visible;
    public final int startIndex;
    public final String hint;
    public final int count;
    public final int endIndex;
    public final Modifier context;
    public final String label;
    public final Function1 callback;
    public final String body;
    public final boolean archived;

    /**
     * Fields are filled by position: the first two strings become title and body, and the final
     * two ints become count and endIndex.
     */
    public ConversationStep(String headerColor, String smallColor, Function1 receiverView, Modifier context, boolean titleStyle, boolean fillHeight, int startIndex, boolean dividerVisible, String leadingActions, String tertiaryLabel, int dividerStyle, int unreadCount) {
        this.title = headerColor;
        this.body = smallColor;
        this.callback = receiverView;
        this.context = context;
        this.visible = titleStyle;
        this.pinned = fillHeight;
        this.startIndex = startIndex;
        this.archived = dividerVisible;
        this.label = leadingActions;
        this.hint = tertiaryLabel;
        this.count = dividerStyle;
        this.endIndex = unreadCount;
    }
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // count, with bit 0 set, becomes the changed mask. For example, 2 becomes 3 before
        // updateChangedFlags.
        int dirty = RecomposeScopeImplKt.updateChangedFlags(count | 1);
        // endIndex goes last, after the Composer and translated flags, as the trailing int.
        ChatFormatter.messageRow(title, body, callback, context, visible, pinned, startIndex, archived, label, hint, composer, dirty, endIndex);
        return Unit.INSTANCE;
    }
}
