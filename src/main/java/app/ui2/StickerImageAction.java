/*
 * Replays an AppSettings.showImage call with the stored url, caption, aspect ratio, painter and
 * clip flag against the Composer passed to invoke. The second argument must unbox as an Integer.
 */
package app.ui2;

public final class StickerImageAction implements dk.e_2 {
    public final String url;
    public final String caption;
    public final float aspectRatio;
    public final d2.r_2 painter;
    public final boolean clip;
    public final int contentFlags;
    public final int size;

    public StickerImageAction(String url, String caption, float aspectRatio, d2.r_2 painter, boolean clip, int contentFlags, int size) {
        this.url = url;
        this.caption = caption;
        this.aspectRatio = aspectRatio;
        this.painter = painter;
        this.clip = clip;
        this.contentFlags = contentFlags;
        this.size = size;
    }

    @Override
    public final Object invoke(Object receiver, Object marker) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
        int int60 = ((Integer) marker).intValue();
        // contentFlags with its lowest bit set forces execution. size is passed through unchanged
        // as the last argument.
        int t61 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.contentFlags | 1);
        AppSettings.showImage(this.url, this.caption, this.aspectRatio, this.painter, this.clip, composer, t61, this.size);
        return pj.b0_2.a;
    }
}
