/*
 * A stateless singleton WindowMode value. Every Everything instance equals every other one, and
 * the hash is a fixed constant.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

@kotlinx.serialization.Serializable
public final class Everything extends WindowMode {
    public static final Everything INSTANCE = new Everything();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Everything)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 1918589345;
    }

    @Override
    public String toString() {
        return "Everything";
    }

    /**
     * Built on first use in PUBLICATION mode. Concurrent first calls may each build one, but all
     * callers then see the same serializer named "everything".
     */
    public static final Object lazySerializer2 = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, () -> new kotlinx.serialization.internal.ObjectSerializer<>("everything", INSTANCE, new java.lang.annotation.Annotation[0]));

    public KSerializer serializer() {
        return (KSerializer) ((kotlin.Lazy) lazySerializer2).getValue();
    }
}
