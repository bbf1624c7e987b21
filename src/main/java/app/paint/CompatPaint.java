/*
 * A Paint whose setAlpha and setTextLocales depend on a variant fixed at construction. Variant 0
 * routes alpha through ColorMath.clampAlpha and ignores locale changes, while other variants pass
 * both calls straight to Paint.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import app.util.ColorMath;

public final class CompatPaint extends Paint {

    public final int variant;

    public CompatPaint() {
        this.variant = 0;
    }

    @Override
    public void setAlpha(int i) {
        switch (this.variant) {
            case 0:
                // Below API 30, the clamped alpha goes into the top byte of the color and the RGB
                // bits are kept. If clampAlpha returns 0x40 and the color is 0x80FF0000, the new
                // color is 0x40FF0000.
                if (Build.VERSION.SDK_INT < 30) {
                    int color = getColor();
                    setColor((ColorMath.clampAlpha(i) << 24) | (color & 0xffffff));
                    break;
                } else {
                    super.setAlpha(ColorMath.clampAlpha(i));
                    break;
                }
            default:
                super.setAlpha(i);
                break;
        }
    }

    public void setTextLocales(LocaleList localeList) {
        switch (this.variant) {
            case 0:
                // Variant 0 drops the locale list, so the paint keeps its current locales.
                break;
            default:
                super.setTextLocales(localeList);
                break;
        }
    }

    public CompatPaint(int i, int i2) {
        super(i);
        this.variant = i2;
    }

    public CompatPaint(PorterDuff.Mode mode) {
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
        super(1);
        this.variant = 0;
        setXfermode(new PorterDuffXfermode(mode));
    }
}
