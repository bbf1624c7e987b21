/*
 * Stores every argument of ChatScreenKt.renderChat together with three changed values, and on
 * invoke replays them with the supplied Composer so the chat layout can be recomposed. The first
 * two stored values go through updateChangedFlags, the first with bit 0 set, while changed3 is
 * passed as it stands.
 */
package app.ui2;

import app.model2.ConversationState;

/**
 * Renders chat screen layout
 */
public final class ScreenLayoutLambda implements kotlin.jvm.functions.Function2 {
    public final ConversationState state;
    public final d2.r_2 modifier;
    public final kotlin.jvm.functions.Function2 topBar;
    public final ComposerHolder composerHolder;
    public final kotlin.jvm.functions.Function1 onOpenTask;
    public final kotlin.jvm.functions.Function1 onCancel;
    public final kotlin.jvm.functions.Function0 onRetry;
    public final kotlin.jvm.functions.Function2 content;
    public final kotlin.jvm.functions.Function3 rowContent;
    public final ChatListState listState;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final String title;
    public final kotlin.jvm.functions.Function2 footer;
    public final boolean enabled;
    /**
     * count is forwarded unchanged, and nothing here checks its range.
     */
    public final int count;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function1 onItemClick;
    public final kotlin.jvm.functions.Function0 onLoadMore;
    public final kotlin.jvm.functions.Function1 onReply;
    /**
     * changed1, changed2 and changed3 come from the last three constructor arguments and are the
     * only changed state renderChat receives from this class.
     */
    public final int changed1;
    public final int changed2;
    public final int changed3;

    /**
     * Parameters map to fields in order. The five Function1 values become onOpenTask, onCancel,
     * onSelect, onItemClick and onReply. The three Function0 values become onRetry, onDismiss and
     * onLoadMore. The three Function2 values become topBar, content and footer.
     */
    public ScreenLayoutLambda(ConversationState conversationState, d2.r_2 modifier, kotlin.jvm.functions.Function2 suspendFunction2, ComposerHolder composerHolder, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function1 function12, kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function2 suspendFunction22, kotlin.jvm.functions.Function3 suspendFunction3, ChatListState chatListState, kotlin.jvm.functions.Function1 function13, String str, kotlin.jvm.functions.Function2 suspendFunction23, boolean z, int i, kotlin.jvm.functions.Function0 action2, kotlin.jvm.functions.Function1 function14, kotlin.jvm.functions.Function0 action3, kotlin.jvm.functions.Function1 function15, int i2, int i3, int i4) {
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) changed).intValue();
        // Argument order must match renderChat. Several callbacks share kotlin.jvm.functions.Function1, kotlin.jvm.functions.Function2 or kotlin.jvm.functions.Function0,
        // so a swap still compiles. The incoming changed value is ignored, and changed1 = 4
        // becomes P(5).
        ChatScreenKt.renderChat(state, modifier, topBar, composerHolder, onOpenTask, onCancel, onRetry, content, rowContent, listState, onSelect, title, footer, enabled, count, onDismiss, onItemClick, onLoadMore,
                onReply, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed1 | 1), androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed2), changed3);
        return kotlin.Unit.INSTANCE;
    }
}
