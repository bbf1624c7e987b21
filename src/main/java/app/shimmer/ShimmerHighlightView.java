/*
 * Draws a seven-stop diagonal highlight whose stop alphas are scaled by strength. The view builds
 * the gradient on a size change and slides it by progress in onDraw.
 */
package app.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public final class ShimmerHighlightView extends View {

    public Paint paint = new Paint();
    public Matrix matrix = new Matrix();
    public float progress;
    public LinearGradient gradient;
    public float strength;

    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LinearGradient linearGradient = this.gradient;
        if (linearGradient != null) {
            int width = getWidth();
            int height = getHeight();
            float sqrt = (float) Math.sqrt((double) ((width * width) + (height * height)));
            // The shift is the diagonal times 1.4 times progress. For a diagonal of 500 and
            // progress 0.5, the gradient moves 350 on each axis.
            float f = sqrt * 1.4f * this.progress;
            this.matrix.setTranslate(f, f);
            linearGradient.setLocalMatrix(this.matrix);
            canvas.drawRect(0.0f, 0.0f, (float) width, (float) height, this.paint);
        }
    }

    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        int[] iArr = new int[7];
        iArr[0] = 0;
        // Strength is read only here, so a later change to it takes effect at the next size
        // change.
        float f = this.strength;
        iArr[1] = ShimmerHighlightView.scaleColorAlpha(f * 0.12f, -1);
        iArr[2] = ShimmerHighlightView.scaleColorAlpha(f * 0.35f, -3360);
        iArr[3] = ShimmerHighlightView.scaleColorAlpha(f, -1);
        iArr[4] = ShimmerHighlightView.scaleColorAlpha(f * 0.3f, -2495489);
        // The sixth stop repeats the second, so the band fades out the way it fades in.
        iArr[5] = iArr[1];
        iArr[6] = 0;
        float[] fArr = new float[]{0.0f, 0.25f, 0.38f, 0.5f, 0.62f, 0.75f, 1.0f};
        float sqrt = (float) Math.sqrt((double) ((height * height) + (width * width)));
        float f2 = sqrt * 1.4f;
        // With a diagonal of 500, the gradient runs from (-300,-300) to (400,400).
        float f3 = (-sqrt) * 0.6f;
        this.gradient = new LinearGradient(f3, f3, f2 + f3, f2 + f3, iArr, fArr, Shader.TileMode.CLAMP);
        this.paint.setShader(this.gradient);
    }

    /**
     * Keeps the RGB channels and multiplies the alpha by f, rounding the result. For example, f
     * 0.5 applied to alpha 255 gives 128.
     */
    public static int scaleColorAlpha(float f, int i) {
        return Color.argb(Math.round(f * ((float) Color.alpha(i))), Color.red(i), Color.green(i), Color.blue(i));
    }

    public ShimmerHighlightView(Context context) {
        super(context);
    }
}
