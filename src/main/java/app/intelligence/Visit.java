/*
 * Serializable abstract base whose serializer is built lazily once and exposed through the
 * VisitSerializerHolder companion.
 */
package app.intelligence;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import app.model3.Serialized;

@Serialized
public abstract class Visit {
    public static final VisitSerializerHolder Companion = new VisitSerializerHolder();
    public static final Object lazySerializer$delegate;

    static {
        lazySerializer$delegate = LazyKt.create(LazyThreadSafetyMode.PUBLICATION, new SerializerProvider(21));
    }
}
