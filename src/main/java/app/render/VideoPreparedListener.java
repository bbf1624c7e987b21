package app.render;

import android.media.MediaPlayer;
import android.widget.VideoView;

/**
 * Prepared listener of a Video component's VideoView: starts playback at once when the
 * component's "autoPlay" property was true; otherwise the video waits for the controls.
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MediaComponent component;
    public final boolean autoPlay;

    public VideoPreparedListener(MediaComponent component, boolean autoPlay) {
        this.component = component;
        this.autoPlay = autoPlay;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        // The view is gone once the component is destroyed.
        if (autoPlay && component.view instanceof VideoView) {
            ((VideoView) component.view).start();
        }
    }
}
