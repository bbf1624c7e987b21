package com.amap.agenui.render.measurement;

/**
 * The size a component measured to, in the renderer's logical units, with the number of text
 * lines it holds.
 */
public final class MeasureResult {
    public final float width;
    public final float height;
    public final int lineCount;

    public MeasureResult(float width, float height, int lineCount) {
        this.width = width;
        this.height = height;
        this.lineCount = lineCount;
    }

    public static MeasureResult sync(float width, float height, int lineCount) {
        return new MeasureResult(width, height, lineCount);
    }

    public static MeasureResult sync(float width, float height) {
        return sync(width, height, 0);
    }

    public static MeasureResult zero() {
        return sync(0f, 0f, 0);
    }

    @Override
    public String toString() {
        return "MeasureResult{width=" + width + ", height=" + height + ", lineCount=" + lineCount + '}';
    }
}
