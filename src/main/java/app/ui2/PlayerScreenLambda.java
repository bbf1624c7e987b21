package app.ui2;

import app.model2.ConversationAccess;
import app.model2.ConversationMessage;
import app.model2.OutgoingMessage;

public final class PlayerScreenLambda implements dk.e_2 {
    public final ConversationMessage message;
    public final boolean expanded;
    public final String title;
    public final String subtitle;
    public final pj.k_2 pair;
    public final ConversationAccess access;
    public final boolean enabled;
    public final boolean showActions;
    public final boolean loading;
    public final int count;
    public final dk.e_2 content;
    public final ComposerHolder composerHolder;
    public final dk.c_2 onAction;
    public final dk.c_2 onCopy;
    public final dk.e_2 header;
    public final dk.c_2 onEdit;
    public final dk.c_2 onDelete;
    public final dk.e_2 body;
    public final dk.c_2 onRetry;
    public final dk.e_2 footer;
    public final dk.c_2 onOpen;
    public final dk.f_2 rowContent;
    public final OutgoingMessage outgoing;
    public final dk.a_2 onClick;

    /**
     * i2 is not stored. Many arguments share types (dk.c_2, dk.e_2 and booleans), so a swapped
     * pair still compiles and silently rewires callbacks.
     */
    public PlayerScreenLambda(ConversationMessage conversationMessage, boolean z, String str, String str2, pj.k_2 pair, ConversationAccess access,
            boolean z2, boolean z3, boolean z4, int i, dk.e_2 suspendFunction2, ComposerHolder composerHolder, dk.c_2 function1, dk.c_2 function12, dk.e_2 suspendFunction22, dk.c_2 function13, dk.c_2 function14, dk.e_2 suspendFunction23, dk.c_2 function15, dk.e_2 suspendFunction24, dk.c_2 function16, dk.f_2 suspendFunction3, OutgoingMessage outgoingMessage, dk.a_2 action, int i2) {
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
        p1.p_2 composer = (p1.p_2) obj;
        ((Number) changed).intValue();
        // The incoming changed value is ignored; P(1) is always passed.
        int flags = p1.q_2.P(1);
        // Argument order must mirror RenderMessage exactly. onAction, onCopy, onEdit, onDelete,
        // onRetry and onOpen are all dk.c_2, and header, body and footer are all dk.e_2.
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
        return pj.b0_2.a;
    }
}
