/*
 * Holds one shared TypedHandler, built with argument 9 when the class loads.
 */
package app.shimmer;

import app.overlay.TypedHandler;

public abstract class ShimmerDefaults {
    public static final TypedHandler pool;

    static {
        pool = new TypedHandler(9);
    }
}
