/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.function;

/**
 * A function that documents call by name ({"call": name, "args": {...}}); registered with
 * AGenUI.registerFunction. params is the JSON text of the resolved args.
 */
public interface IFunction {
    FunctionResult execute(FunctionCallContext context, String params);

    FunctionConfig getConfig();
}
