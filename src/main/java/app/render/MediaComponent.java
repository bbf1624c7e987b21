/*
 * Renders either a text or a video component, and the constructor used sets the mode that steers
 * every callback. For text, root and content hold a Context and a StringBuilder buffer: textChunk
 * values are appended to it, text replaces it, and styles are then re-applied. For video, a
 * FrameLayout wraps a VideoView whose controller, autoplay and source come from the controls,
 * autoPlay and url properties. Text updates have no effect until onCreateView has built the view,
 * and onDestroy stops playback or empties the buffer and drops the view.
 */
package app.render;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.utils.AGenUILogger;

import app.core2.StyleUtil;

import java.util.Map;

/**
 * Text and video component.
 * Mode 0 renders the "Text" type, mode 1 renders the "Video" type.
 */
public final class MediaComponent extends A2UIComponent {

    /**
     * The Context constructor sets 0 and the other constructor sets 1; every switch treats any
     * value other than 0 as video.
     */
    public final int mode; // 0 = Text, 1 = Video
    public Object root;    // Context (Text) or FrameLayout (Video)
    public View view;
    public Object content; // StringBuilder (Text) or MediaController (Video)

    /**
     * Text component constructor.
     */
    public MediaComponent(Context context, String componentId, Map<String, Object> properties) {
        super(componentId, "Text");
        this.mode = 0;
        // This Context is later passed to StyleUtil.applyStyles, and onCreateView replaces it only
        // while it is still null.
        this.root = context;
        this.content = new StringBuilder();
        if (properties != null) this.properties.putAll(properties);
    }

    /**
     * Video component constructor.
     */
    public MediaComponent(String componentId, Map<String, Object> properties) {
        super(componentId, "Video");
        // root and content stay null until onCreateView builds the FrameLayout and, if controls
        // are enabled, the MediaController.
        this.mode = 1;
        if (properties != null) this.properties.putAll(properties);
    }

    @Override
    public final View onCreateView(Context context) {
        switch (mode) {
            case 0: {
                if (root == null) root = context;
                view = new TextView(context);
                // -2 is WRAP_CONTENT in both dimensions, and the next line sets the text size in
                // raw pixels (unit 0), converted from 32 by StyleUtil.
                view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                ((TextView) view).setTextSize(0, StyleUtil.toPixels(context, 32*1f));
                // Applies the constructor's properties now that view exists; before this, text
                // updates return at the null check.
                onUpdateProperties(properties);
                return (TextView) view;
            }
            default: {
                FrameLayout fl = new FrameLayout(context);
                root = fl;
                fl.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                view = new VideoView(context);
                float density = context.getResources().getDisplayMetrics().density;
                // A fixed 200 dp height in pixels: at a density of 2.0 this gives (int)(200 * 2.0)
                // = 400 px.
                int h = (int)(200 * density);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, h);
                ((VideoView) view).setLayoutParams(lp);
                fl.addView((VideoView) view);
                // Controls default to on, and only a Boolean false in the properties turns them
                // off; values of other types are ignored.
                boolean controls = true;
                Object c = properties.containsKey("controls") ? properties.get("controls") : null;
                if (c instanceof Boolean) controls = (Boolean) c;
                if (controls) {
                    MediaController mc = new MediaController(context);
                    content = mc;
                    mc.setAnchorView((VideoView) view);
                    ((VideoView) view).setMediaController(mc);
                }
                // Autoplay defaults to off and, like controls, changes only for a Boolean value;
                // the flag is handed to VideoPreparedListener.
                boolean autoPlay = false;
                Object ap = properties.containsKey("autoPlay") ? properties.get("autoPlay") : null;
                if (ap instanceof Boolean) autoPlay = (Boolean) ap;
                final boolean fAutoPlay = autoPlay;
                ((VideoView) view).setOnPreparedListener(new VideoPreparedListener(this, fAutoPlay));
                // The URL is set after view holds the VideoView, because setVideoUrl returns early
                // while view is null.
                if (properties.containsKey("url")) setVideoUrl((String) properties.get("url"));
                ((VideoView) view).setOnErrorListener(new VideoErrorListener(this, 1));
                return (FrameLayout) root;
            }
        }
    }

    @Override
    public final void onUpdateProperties(Map<String, Object> properties) {
        switch (mode) {
            case 0: {
                // Nothing is shown until onCreateView has created the TextView.
                if (view == null) return;
                boolean textUpdated = false;
                // textChunk takes precedence, so text in the same update is ignored, and a null
                // chunk changes nothing. Chunks accumulate, so "Hel" followed by "lo" shows
                // "Hello".
                if (properties.containsKey("textChunk")) {
                    Object tc = properties.get("textChunk");
                    if (tc != null) {
                        ((StringBuilder) content).append(resolveText(tc));
                        ((TextView) view).setText(((StringBuilder) content).toString());
                        textUpdated = true;
                    }
                } else if (properties.containsKey("text")) {
                    Object txt = properties.get("text");
                    // A null text clears the buffer and the view
                    if (txt == null) {
                        content = new StringBuilder();
                        ((TextView) view).setText("");
                    } else {
                        content = new StringBuilder(resolveText(txt));
                        ((TextView) view).setText(((StringBuilder) content).toString());
                    }
                    textUpdated = true;
                }
                // Styles are re-applied after a text update or when styles changed
                if (!textUpdated && !properties.containsKey("styles")) return;
                try {
                    // Styles come from the full stored properties rather than from the update map,
                    // so a text update also re-applies styles that were set earlier.
                    Map<String, Object> styles = extractStyles(this.properties);
                    if (styles != null && !styles.isEmpty()) {
                        Map<String, Object> sp = styles;
                        if (!sp.isEmpty()) {
                            StyleUtil.applyStyles((TextView) view, sp, (Context) root);
                        }
                    }
                } catch (Exception e) { AGenUILogger.e("TextComponent", "Failed to apply styles", e); }
                return;
            }
            default: {
                // A null or empty url stops playback; any other value is passed to setVideoUrl.
                if (properties.containsKey("url")) {
                    Object urlO = properties.get("url");
                    if (urlO != null && !"".equals(urlO)) {
                        setVideoUrl((String) urlO);
                    } else {
                        VideoView vv = (VideoView) this.view;
                        if (vv != null) vv.stopPlayback();
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onDestroy() {
        switch (mode) {
            case 0: {
                // Clear the text buffer
                ((StringBuilder) content).setLength(0);
                view = null;
                return;
            }
            default: {
                VideoView vv = (VideoView) this.view;
                // Playback is stopped before the reference is dropped, so the VideoView does not
                // keep playing after destruction.
                if (vv != null) { vv.stopPlayback(); this.view = null; }
                MediaController mc = (MediaController) content;
                if (mc != null) content = null;
                return;
            }
        }
    }

    /**
     * Sets the video source; ignored for empty URLs or before the video view exists.
     */
    public void setVideoUrl(String url) {
        if (url == null || url.isEmpty() || (VideoView) view == null) return;
        try {
            // Failures while parsing or setting the URI are logged with the URL instead of being
            // thrown.
            Uri uri = Uri.parse(url);
            ((VideoView) view).setVideoURI(uri);
        } catch (Exception e) { AGenUILogger.e("VideoComponent", "Failed to set video URI: " + url, e); }
    }

    /**
     * Resolve text value (plain string or {literalString/path} binding object)
     */
    public static String resolveText(Object text) {
        if (text instanceof Map) {
            Map<?, ?> binding = (Map<?, ?>) text;
            // literalString is checked before path, so a map holding both resolves to the literal.
            // A path is returned as its own text without being looked up, e.g. {path:
            // "/user/name"} yields "/user/name".
            if (binding.containsKey("literalString")) {
                Object ls = binding.get("literalString");
                return String.valueOf(ls);
            }
            if (binding.containsKey("path")) {
                Object path = binding.get("path");
                return String.valueOf(path);
            }
        }
        // Non-map values and maps with neither key fall through to String.valueOf, so null becomes
        // "null".
        return String.valueOf(text);
    }
}
