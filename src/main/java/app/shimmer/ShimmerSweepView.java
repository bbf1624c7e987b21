/*
 * Draws a horizontal gradient band that sweeps across the view as progress moves from 0 to 1.
 * setShimmerProgress updates progress and requests a redraw.
 */
package app.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public final class ShimmerSweepView extends View {

    public Paint paint = new Paint();
    public Matrix matrix = new Matrix();
    public float progress;
    public LinearGradient gradient;

    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LinearGradient linearGradient = this.gradient;
        if (linearGradient != null) {
            float width = (float) getWidth();
            // The offset is 1.3w·progress − 0.3w. For a width of 100, progress 0 gives -30 and
            // progress 1 gives 100.
            float f = (width * 1.3f * this.progress) - (0.3f * width);
            this.matrix.setTranslate(f, 0.0f);
            linearGradient.setLocalMatrix(this.matrix);
            canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.paint);
        }
    }

    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The gradient extends 0.3 of the width past each edge, so for a width of 100 it runs from
        // -30 to 130.
        float f = 0.3f * ((float) width);
        this.gradient = new LinearGradient(-f, 0.0f, f + ((float) width), 0.0f, new int[]{-1710614, -1710614, -460550, -1710614, -1710614}, new float[]{0.0f, 0.35f, 0.5f, 0.65f, 1.0f}, Shader.TileMode.CLAMP);
        this.paint.setShader(this.gradient);
    }

    public final void setShimmerProgress(float progress) {
        this.progress = progress;
        // invalidate schedules onDraw, which applies the new offset.
        invalidate();
    }

    public ShimmerSweepView(Context context) {
        super(context);
    }
}
