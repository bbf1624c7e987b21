/*
 * Handles MediaPlayer errors by running a stored action, but only when the failing player is the
 * one currently held in the MessagingStateHolder.
 */
package app.ui2;

import android.media.MediaPlayer;

import app.messaging.MessagingStateHolder;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final MessagingStateHolder playerHolder;
    public final kotlin.jvm.functions.Function0 errorAction;

    public ErrorListener(MessagingStateHolder messagingStateHolder, kotlin.jvm.functions.Function0 playerStateAction) {
        this.playerHolder = messagingStateHolder;
        this.errorAction = playerStateAction;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        // The comparison uses reference identity, and the holder's value must be a MediaPlayer or
        // null or the cast throws.
        if (((MediaPlayer) this.playerHolder.value) == mediaPlayer) {
            this.errorAction.invoke();
            return true;
        }
        // Returning true for a player that is no longer current still marks the error as handled,
        // so MediaPlayer does not go on to call its OnCompletionListener.
        return true;
    }
}
