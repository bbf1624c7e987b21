/*
 * Maps the ONNX Runtime FLOAT, FLOAT16 and DOUBLE types to cases 1, 2 and 3, and every other type
 * reads as 0.
 */
package app.intelligence;

import ai.onnxruntime.OnnxJavaType;

// Switch table from OnnxJavaType ordinals to case numbers.
public abstract class OnnxTypeSwitchMap {
    public static final int[] $SwitchMap$ai$onnxruntime$OnnxJavaType;

    static {
        int[] table = new int[OnnxJavaType.values().length];
        try {
            table[OnnxJavaType.FLOAT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[OnnxJavaType.FLOAT16.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            table[OnnxJavaType.DOUBLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ai$onnxruntime$OnnxJavaType = table;
    }
}
