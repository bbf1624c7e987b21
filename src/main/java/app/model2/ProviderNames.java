/*
 * Holds a fixed-size, array-backed list of two provider name strings.
 */
package app.model2;

import java.util.List;

public abstract class ProviderNames {
    public static final List providerNames = kotlin.collections.ArraysKt.asList(new String[]{"doubao", "gemini"});
}
