/*
 * Serializable place states, each carrying a lowercase string value identical to its constant
 * name. The serializer is built lazily once and reached through the companion.
 */
package app.intelligence;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import app.model3.Serialized;

@Serialized
public enum PlaceStatus {
    active("active"),
    emerging("emerging"),
    lapsed("lapsed"),
    typical("typical"),
    moment("moment");

    public static final PlaceStatusCompanion Companion = new PlaceStatusCompanion();
    public static final Object lazySerializer$delegate;
    public final String value;

    static {
        lazySerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.cyvidex.intelligence.Interest.Status", values()));
    }

    private PlaceStatus(String value) {
        this.value = value;
    }
}
