/*
 * Serializable choice between searching everything or only food.
 */
package app.intelligence;

import app.model3.Serialized;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;

@Serialized
public enum SearchKind {
    everything,
    food;

    public static final SearchKindSerializerHolder Companion = new SearchKindSerializerHolder();
    public static final Object serializedValue;

    static {
        LazyThreadSafetyMode lazyMode = LazyThreadSafetyMode.PUBLICATION;
        // Built once on first use; it registers under a fixed serial name rather than this class
        // name and encodes constants by their names, so renaming a constant changes the stored
        // values.
        serializedValue = LazyKt.lazy(lazyMode, () -> kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.cyvidex.intelligence.IndexFocus", values()));
    }
}
