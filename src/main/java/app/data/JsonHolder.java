package app.data;

/**
 * The layout settings built from a text style: the paint, the line limit (Integer.MAX_VALUE for
 * none), the ellipsis place (a TextUtils.TruncateAt, or null) and a fixed line height in pixels
 * (0 for none).
 */
public final class JsonHolder {
    public final Object paint;
    public final int maxLines;
    public final Object ellipsize;
    public final int lineHeight;

    public JsonHolder(Object paint, int maxLines, Object ellipsize, int lineHeight) {
        this.paint = paint;
        this.maxLines = maxLines;
        this.ellipsize = ellipsize;
        this.lineHeight = lineHeight;
    }
}
