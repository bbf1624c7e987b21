/*
 * Turns color stops into parallel position and color arrays for a gradient. Null and hint stops
 * are dropped, and explicit positions are normalized by unit. Missing positions are filled by even
 * spacing or by interpolation between neighbours. Every position is then clamped to 0–1 and made
 * non-decreasing.
 */
package app.core2;

import com.amap.agenui.ColorValue;
import com.amap.agenui.render.utils.AGenUILogger;

import app.background.GradientSpec;

import java.util.ArrayList;

/**
 * 渐变色标的通用构造工具。
 *
 * <p>把 {@link ColorValue.ColorStop} 数组转成 {@link GradientSpec}：
 * 去掉 hint、按单位归一化位置、补缺位、保证单调不回退。
 */
public abstract class GradientFactory {

    /** 由色标生成颜色与位置数组；有效色标少于 2 个时返回 null。 */
    public static GradientSpec createGradient(ColorValue.ColorStop[] stops, boolean useNorm) {
        if (stops == null || stops.length == 0) return null;

        // 跳过 hint；保留顺序
        ArrayList<ColorValue.ColorStop> keep = new ArrayList<>(stops.length);
        for (ColorValue.ColorStop s : stops) {
            if (s == null || s.isHint) continue;
            keep.add(s);
        }
        int n = keep.size();
        // Fewer than two usable stops cannot form a gradient, so the caller gets null.
        if (n < 2) return null;

        int[] colorArray = new int[n];
        float[] loc = new float[n];
        boolean anyLocation = false;

        // 第一遍：颜色 + 显式给出的位置
        for (int i = 0; i < n; i++) {
            ColorValue.ColorStop s = keep.get(i);
            colorArray[i] = s.color;
            if (s.positionIsCalc && AGenUILogger.isLoggingEnabled()) {
                AGenUILogger.w("GradientDrawableFactory",
                        "color-stop position calc() not supported: " + s.positionCalcExpr);
            }
            // -1 marks a missing position for the later passes to fill.
            if (!s.hasPosition) { loc[i] = -1f; continue; }

            float p;
            switch (s.unit) {
                case 0:
                    p = s.position;
                    break;
                case 5:
                    p = s.position;
                    break;
                // Example: 200 with useNorm gives 0.5; without useNorm the raw 200 is later
                // clamped to 1.
                case 3: // 一周按 400 归一化
                    p = useNorm ? s.position / 400f : s.position;
                    break;
                case 2: // 一周按 360 归一化
                    p = useNorm ? s.position / 360f : s.position;
                    break;
                case 4: // 弧度
                    p = useNorm ? (float) (s.position / (2.0 * Math.PI)) : s.position;
                    break;
                default:
                    // An unknown unit still counts as a location, but the -1 makes it be filled
                    // like a missing one.
                    p = -1f;
                    break;
            }
            loc[i] = p;
            anyLocation = true;
        }

        // 没有任何可定位 stop → 退化为均匀分布
        if (!anyLocation) {
            // Example: three stops get 0, 0.5 and 1.
            for (int i = 0; i < n; i++) loc[i] = (float) i / (n - 1);
        } else {
            // 第二遍：边端兜底 + 中段线性插值
            if (loc[0] < 0f) loc[0] = 0f;
            if (loc[n - 1] < 0f) loc[n - 1] = 1f;
            int i = 0;
            while (i < n) {
                if (loc[i] >= 0f) { i++; continue; }
                // The left anchor exists because a missing first slot was set to 0 above.
                int start = i - 1;             // 左锚点（一定 >=0）
                while (i < n && loc[i] < 0f) i++;
                float leftLoc = loc[start];
                float rightLoc = i < n ? loc[i] : 1f;
                int span = i - start;
                for (int k = 1; k < span; k++) {
                    // Example: [0, -1, -1, 0.9] has span 3 and fills 0.3 and 0.6.
                    loc[start + k] = (rightLoc - leftLoc) * k / span + leftLoc;
                }
            }
        }

        // 第三遍：夹紧到 0-1 + 单调不回退
        float prev = 0f;
        for (int i = 0; i < n; i++) {
            if (loc[i] < 0f) loc[i] = 0f;
            if (loc[i] > 1f) loc[i] = 1f;
            // Example: [0.2, 0.1, 0.5] becomes [0.2, 0.2, 0.5].
            if (i > 0 && loc[i] < prev) loc[i] = prev;
            prev = loc[i];
        }

        return new GradientSpec(loc, colorArray);
    }
}
