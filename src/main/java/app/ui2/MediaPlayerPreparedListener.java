/*
 * Starts a MediaPlayer once it reports that it is prepared and then runs onReady, but only if that
 * player is still the one held in playerRef.value.
 */
package app.ui2;

import android.media.MediaPlayer;
import app.messaging.MessagingStateHolder;

public final class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MessagingStateHolder playerRef;
    public final kotlin.jvm.functions.Function0 onReady;

    public MediaPlayerPreparedListener(MessagingStateHolder playerRef, kotlin.jvm.functions.Function0 onReady) {
        this.playerRef = playerRef;
        this.onReady = onReady;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaplayer) {
        // A player that was replaced in the holder before preparation finished fails this identity
        // check, so it is neither started nor reported.
        if ((MediaPlayer) playerRef.value == mediaplayer) {
            mediaplayer.start();
            onReady.invoke();
        }
    }
}
