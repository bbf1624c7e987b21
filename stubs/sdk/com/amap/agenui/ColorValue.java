/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui;

/**
 * A parsed style colour. The app only reads its gradient stops (app.core2.GradientFactory).
 */
public final class ColorValue {

    /** One stop of a CSS gradient. */
    public static final class ColorStop {
        /** Units of {@link #position}. */
        public static final int UNIT_PERCENT = 0;
        public static final int UNIT_PX = 1;
        public static final int UNIT_DEG = 2;
        public static final int UNIT_GRAD = 3;
        public static final int UNIT_RAD = 4;
        public static final int UNIT_TURN = 5;

        /** ARGB colour of the stop. */
        public int color;
        /** A transition hint, which carries no colour of its own. */
        public boolean isHint;
        /** False when the stop gave no position. */
        public boolean hasPosition;
        /** The position in [unit]. */
        public float position;
        /** 0 and 5 plain fractions, 2 degrees, 3 gradians, 4 radians. */
        public int unit;
        /** The position was a calc() expression, kept in positionCalcExpr. */
        public boolean positionIsCalc;
        public String positionCalcExpr;

        public ColorStop() {
        }
    }
}
