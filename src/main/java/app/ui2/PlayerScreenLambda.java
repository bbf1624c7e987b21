/*
 * Captures the full argument list of ChatScreenKt.RenderMessage, from the message and display
 * strings through flags, count, slot lambdas and callbacks, so one message can be rendered again
 * when invoked with a Composer. invoke reads the changed value only to discard it, and passes
 * flags rebuilt from 1 as the final argument.
 */
package app.ui2;

import app.model2.ConversationAccess;
import app.model2.ConversationMessage;
import app.model2.OutgoingMessage;

public final class PlayerScreenLambda implements kotlin.jvm.functions.Function2 {
    public final ConversationMessage message;
    public final boolean expanded;
    public final String title;
    public final String subtitle;
    /**
     * pair is stored as given and forwarded in fifth position, and its contents are not read in
     * this class.
     */
    public final pj.k_2 pair;
    public final ConversationAccess access;
    public final boolean enabled;
    public final boolean showActions;
    public final boolean loading;
    /**
     * count is forwarded as it stands, and no range is checked here.
     */
    public final int count;
    public final kotlin.jvm.functions.Function2 content;
    public final ComposerHolder composerHolder;
    public final kotlin.jvm.functions.Function1 onAction;
    public final kotlin.jvm.functions.Function1 onCopy;
    public final kotlin.jvm.functions.Function2 header;
    public final kotlin.jvm.functions.Function1 onEdit;
    public final kotlin.jvm.functions.Function1 onDelete;
    public final kotlin.jvm.functions.Function2 body;
    public final kotlin.jvm.functions.Function1 onRetry;
    public final kotlin.jvm.functions.Function2 footer;
    public final kotlin.jvm.functions.Function1 onOpen;
    public final kotlin.jvm.functions.Function3 rowContent;
    public final OutgoingMessage outgoing;
    /**
     * onClick is the only Function0 and the last captured value, so it sits just before the
     * composer in the call.
     */
    public final kotlin.jvm.functions.Function0 onClick;

    /**
     * i2 is not stored. Many arguments share types (kotlin.jvm.functions.Function1, kotlin.jvm.functions.Function2 and booleans), so a swapped
     * pair still compiles and silently rewires callbacks.
     */
    public PlayerScreenLambda(ConversationMessage conversationMessage, boolean z, String str, String str2, pj.k_2 pair, ConversationAccess access,
            boolean z2, boolean z3, boolean z4, int i, kotlin.jvm.functions.Function2 suspendFunction2, ComposerHolder composerHolder, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function1 function12, kotlin.jvm.functions.Function2 suspendFunction22, kotlin.jvm.functions.Function1 function13, kotlin.jvm.functions.Function1 function14, kotlin.jvm.functions.Function2 suspendFunction23, kotlin.jvm.functions.Function1 function15, kotlin.jvm.functions.Function2 suspendFunction24, kotlin.jvm.functions.Function1 function16, kotlin.jvm.functions.Function3 suspendFunction3, OutgoingMessage outgoingMessage, kotlin.jvm.functions.Function0 action, int i2) {
        // Assignments follow parameter order. The six Function1 values become onAction, onCopy,
        // onEdit, onDelete, onRetry and onOpen, and the four Function2 values become content,
        // header, body and footer, in that order.
        this.message = conversationMessage;
        this.expanded = z;
        this.title = str;
        this.subtitle = str2;
        this.pair = pair;
        this.access = access;
        this.enabled = z2;
        this.showActions = z3;
        this.loading = z4;
        this.count = i;
        this.content = suspendFunction2;
        this.composerHolder = composerHolder;
        this.onAction = function1;
        this.onCopy = function12;
        this.header = suspendFunction22;
        this.onEdit = function13;
        this.onDelete = function14;
        this.body = suspendFunction23;
        this.onRetry = function15;
        this.footer = suspendFunction24;
        this.onOpen = function16;
        this.rowContent = suspendFunction3;
        this.outgoing = outgoingMessage;
        this.onClick = action;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) changed).intValue();
        // The changed argument is not used, and flags are rebuilt from 1, so this call never
        // carries the caller's changed bits.
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        // Argument order must mirror RenderMessage exactly. onAction, onCopy, onEdit, onDelete,
        // onRetry and onOpen are all kotlin.jvm.functions.Function1, and header, body and footer are all kotlin.jvm.functions.Function2.
        ChatScreenKt.RenderMessage(
                message,
                expanded,
                title,
                subtitle,
                pair,
                access,
                enabled,
                showActions,
                loading,
                count,
                content,
                composerHolder,
                onAction,
                onCopy, header,
                onEdit,
                onDelete,
                body,
                onRetry,
                footer,
                onOpen,
                rowContent,
                outgoing,
                onClick,
                composer,
                flags
        );
        return kotlin.Unit.INSTANCE;
    }
}
