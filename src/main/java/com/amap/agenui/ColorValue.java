package com.amap.agenui;

/**
 * A parsed CSS color value of the generated-UI renderer. Only the gradient color stops are read
 * here.
 */
public final class ColorValue {

    /** One color stop of a gradient, or a color hint between two stops. */
    public static final class ColorStop {
        /** Units of {@link #position}. */
        public static final int UNIT_PERCENT = 0;
        public static final int UNIT_PX = 1;
        public static final int UNIT_DEG = 2;
        public static final int UNIT_GRAD = 3;
        public static final int UNIT_RAD = 4;
        public static final int UNIT_TURN = 5;

        public int color;
        public float position;
        public int unit;
        public boolean hasPosition;
        public boolean isHint;
        /** The position was written as calc(...), kept in {@link #positionCalcExpr}. */
        public boolean positionIsCalc;
        public String positionCalcExpr;
    }
}
