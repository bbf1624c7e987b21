/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.measurement;

/** A measured size, in the units the measurer works in. */
public final class MeasureResult {
    public final float width;
    public final float height;
    /** Lines of a measured text; 0 for other components. */
    public final int lineCount;

    public MeasureResult(float width, float height) {
        this(width, height, 0);
    }

    public MeasureResult(float width, float height, int lineCount) {
        this.width = width;
        this.height = height;
        this.lineCount = lineCount;
    }

    public static MeasureResult zero() {
        return new MeasureResult(0f, 0f);
    }

    /** A result known at once. */
    public static MeasureResult sync(float width, float height) {
        return new MeasureResult(width, height);
    }

    /** A text result known at once, with its line count. */
    public static MeasureResult sync(float width, float height, int lineCount) {
        return new MeasureResult(width, height, lineCount);
    }
}
