/*
 * Four photo ranges marked @Serialized. The serializer is built lazily from SerializerProvider(22)
 * on first use. PUBLICATION mode lets racing threads each compute it, but only one result is kept.
 */
package app.photos;

import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import providers.SerializerProvider;
import app.model3.Serialized;

@Serialized
public enum PhotoRange {
    chosen,
    recent,
    year,
    all;

    public static final PhotoRangeCompanion Companion = new PhotoRangeCompanion();
    public static final Object lazySerializer;

    static {
        SerializerProvider provider = new SerializerProvider(22);
        lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, provider);
    }
}
