/*
 * Gives a view a rounded-rectangle outline that covers its full current width and height with a
 * fixed corner radius; both kind values produce the same outline.
 */
package app.core2;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角裁剪，合并了 2 个 ViewOutlineProvider，两者都按 radius 输出圆角矩形。
 */
public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final int kind;
    public final float radius;

    public RoundOutlineProvider(float radius, int kind) {
        this.kind = kind;
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        switch (kind) {
            case 0 -> outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            default -> outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }
}
