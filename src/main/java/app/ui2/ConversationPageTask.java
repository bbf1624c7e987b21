/*
 * Renders, with a captured modifier and ChatInputState, either the chat input for kind 0 or the
 * input dialog for any other kind. The incoming change flags are cast but unused; both branches
 * pass fixed flags 49 through updateChangedFlags.
 */
package app.ui2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import dialogs.DialogComponents;
import kotlin.jvm.functions.Function2;
import input.ChatInputState;
import modifiers.Modifier;

public final class ConversationPageTask implements Function2 {
    public final int kind;
    public final Modifier context;
    public final ChatInputState input;

    /**
     * The last argument sets kind, so 0 selects the chat input and anything else selects the
     * dialog.
     */
    public ConversationPageTask(Modifier actionAreaModifier, ChatInputState shape, int containerSize, int pressBorder) {
        this.kind = pressBorder;
        this.context = actionAreaModifier;
        this.input = shape;
    }
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (kind) {
            case 0: {
                int dirty = RecomposeScopeImplKt.updateChangedFlags(49);
                ContextUtils.chatInput(context, input, composer, dirty);
                return Unit.INSTANCE;
            }
            default: {
                int dirty = RecomposeScopeImplKt.updateChangedFlags(49);
                DialogComponents.inputDialog(context, input, composer, dirty);
                return Unit.INSTANCE;
            }
        }
    }
}
