package app.ui2;

import app.model2.ConversationState;

/**
 * Renders chat screen layout
 */
public final class ScreenLayoutLambda implements dk.e_2 {
    public final ConversationState state;
    public final d2.r_2 modifier;
    public final dk.e_2 topBar;
    public final ComposerHolder composerHolder;
    public final dk.c_2 onOpenTask;
    public final dk.c_2 onCancel;
    public final dk.a_2 onRetry;
    public final dk.e_2 content;
    public final dk.f_2 rowContent;
    public final ChatListState listState;
    public final dk.c_2 onSelect;
    public final String title;
    public final dk.e_2 footer;
    public final boolean enabled;
    public final int count;
    public final dk.a_2 onDismiss;
    public final dk.c_2 onItemClick;
    public final dk.a_2 onLoadMore;
    public final dk.c_2 onReply;
    public final int changed1;
    public final int changed2;
    public final int changed3;

    /**
     * The last three ints are stored unchanged. changed1 later goes to P with bit 0 set, changed2
     * goes to P as is, and changed3 is passed without P.
     */
    public ScreenLayoutLambda(ConversationState conversationState, d2.r_2 modifier, dk.e_2 suspendFunction2, ComposerHolder composerHolder, dk.c_2 function1, dk.c_2 function12, dk.a_2 action, dk.e_2 suspendFunction22, dk.f_2 suspendFunction3, ChatListState chatListState, dk.c_2 function13, String str, dk.e_2 suspendFunction23, boolean z, int i, dk.a_2 action2, dk.c_2 function14, dk.a_2 action3, dk.c_2 function15, int i2, int i3, int i4) {
        this.state = conversationState;
        this.modifier = modifier;
        this.topBar = suspendFunction2;
        this.composerHolder = composerHolder;
        this.onOpenTask = function1;
        this.onCancel = function12;
        this.onRetry = action;
        this.content = suspendFunction22;
        this.rowContent = suspendFunction3;
        this.listState = chatListState;
        this.onSelect = function13;
        this.title = str;
        this.footer = suspendFunction23;
        this.enabled = z;
        this.count = i;
        this.onDismiss = action2;
        this.onItemClick = function14;
        this.onLoadMore = action3;
        this.onReply = function15;
        this.changed1 = i2;
        this.changed2 = i3;
        this.changed3 = i4;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        p1.p_2 composer = (p1.p_2) obj;
        ((Number) changed).intValue();
        // Argument order must match renderChat. Several callbacks share dk.c_2, dk.e_2 or dk.a_2,
        // so a swap still compiles. The incoming changed value is ignored, and changed1 = 4
        // becomes P(5).
        ChatScreenKt.renderChat(state, modifier, topBar, composerHolder, onOpenTask, onCancel, onRetry, content, rowContent, listState, onSelect, title, footer, enabled, count, onDismiss, onItemClick, onLoadMore,
                onReply, composer, p1.q_2.P(changed1 | 1), p1.q_2.P(changed2), changed3);
        return pj.b0_2.a;
    }
}
