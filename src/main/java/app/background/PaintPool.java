package app.background;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * One reusable paint per thread, so measuring on several threads never shares a paint. Kind 1
 * holds a {@link TextPaint}; any other kind a plain {@link Paint}. Callers reset the paint before
 * each use.
 */
public final class PaintPool extends ThreadLocal<Paint> {
    public final int kind;

    public PaintPool(int kind) {
        this.kind = kind;
    }

    @Override
    protected Paint initialValue() {
        return kind == 1 ? new TextPaint() : new Paint();
    }
}
