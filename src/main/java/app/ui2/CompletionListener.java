package app.ui2;

import android.media.MediaPlayer;

import app.messaging.MessagingStateHolder;

/**
 * The check below compares references, not equality. A late completion from a player that has
 * since been replaced therefore never runs the action.
 */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final MessagingStateHolder playerHolder;
    public final kotlin.jvm.functions.Function0 completionAction;

    public CompletionListener(MessagingStateHolder messagingStateHolder, kotlin.jvm.functions.Function0 deferredAction2) {
        this.playerHolder = messagingStateHolder;
        this.completionAction = deferredAction2;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Only reacts when the finished player is still the current one.
        if (((MediaPlayer) this.playerHolder.value) == mediaPlayer) {
            this.completionAction.invoke();
        }
    }
}
