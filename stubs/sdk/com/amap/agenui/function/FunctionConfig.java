/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.function;

/** Describes a registered function; the name is what documents call. */
public final class FunctionConfig {
    private final String name;

    public FunctionConfig(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
