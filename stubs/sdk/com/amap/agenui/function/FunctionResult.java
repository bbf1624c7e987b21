/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.function;

/** The outcome of an IFunction call. */
public final class FunctionResult {
    private final boolean success;
    private final String value;

    private FunctionResult(boolean success, String value) {
        this.success = success;
        this.value = value;
    }

    public static FunctionResult createSuccess(String value) {
        return new FunctionResult(true, value);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getValue() {
        return value;
    }
}
