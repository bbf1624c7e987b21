/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.image;

import java.util.concurrent.atomic.AtomicInteger;

/** Image-failure bookkeeping: components call a() after a failed load. The stand-in only counts. */
public final class c_2 {
    private static final AtomicInteger failures = new AtomicInteger();

    private c_2() {
    }

    public static void a() {
        failures.incrementAndGet();
    }

    public static int failureCount() {
        return failures.get();
    }
}
