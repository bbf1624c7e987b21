package app.render;

import android.media.MediaPlayer;

import com.amap.agenui.render.utils.AGenUILogger;

/**
 * Error listener of a Video component's VideoView: the error is logged and counted as handled,
 * so the platform's "Can't play this video" dialog does not open over the generated card.
 */
public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final MediaComponent component;
    public final int kind;

    public VideoErrorListener(MediaComponent component, int kind) {
        this.component = component;
        this.kind = kind;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        AGenUILogger.e("VideoComponent", "Playback error " + what + "/" + extra + " in " + component.getComponentId());
        return true;
    }
}
