/*
 * Serializable kinds of entity, covering places, time slices such as year and daypart, people,
 * media and saved items. The serializer is created lazily on first request.
 */
package app.intelligence;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import app.model3.Serialized;

@Serialized
public enum EntityType {
    interest,
    country,
    city,
    trip,
    label,
    food,
    cuisine,
    place,
    year,
    daypart,
    weekpart,
    people,
    media,
    saved;

    public static final EntityTypeCompanion Companion = new EntityTypeCompanion();
    public static final Object lazySerializer$delegate;

    static {
        lazySerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new KeyListSerializer(14));
    }
}
