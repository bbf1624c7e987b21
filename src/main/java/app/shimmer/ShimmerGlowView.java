/*
 * Draws a diagonal gradient across the whole view. It is rebuilt whenever the size changes and
 * slides with progress when drawing. Until the first size change the gradient is null, so nothing
 * is drawn.
 */
package app.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public final class ShimmerGlowView extends View {

    public Paint paint;
    public Matrix matrix;
    public float progress;
    public LinearGradient gradient;

    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LinearGradient linearGradient = this.gradient;
        if (linearGradient != null) {
            int width = getWidth();
            int height = getHeight();
            float sqrt = (float) Math.sqrt((double) ((width * width) + (height * height)));
            // The shift is the diagonal times 1.5 times progress on both axes. For a 300x400 view
            // the diagonal is 500, so progress 0.5 moves the gradient by 375.
            float f = sqrt * 1.5f * this.progress;
            this.matrix.setTranslate(f, f);
            linearGradient.setLocalMatrix(this.matrix);
            canvas.drawRect(0.0f, 0.0f, (float) width, (float) height, this.paint);
        }
    }

    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        float sqrt = (float) Math.sqrt((double) ((width * width) + (height * height)));
        int[] iArr = new int[]{0, 0, -855305, -855305};
        float[] fArr = new float[]{0.0f, 0.55f, 0.85f, 1.0f};
        // The gradient spans from -0.8 to +0.7 diagonals. For a diagonal of 500 it runs from
        // (-400,-400) to (350,350), transparent up to stop 0.55 and a fixed color from 0.85
        // onward.
        float f = (-sqrt) * 0.8f;
        float f2 = sqrt * 1.5f;
        this.gradient = new LinearGradient(f, f, f + f2, f + f2, iArr, fArr, Shader.TileMode.CLAMP);
        this.paint.setShader(this.gradient);
    }

    public ShimmerGlowView(Context context) {
        super(context);
        this.paint = new Paint();
        this.matrix = new Matrix();
    }
}
