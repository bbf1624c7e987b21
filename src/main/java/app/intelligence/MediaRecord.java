/*
 * Deserialized record of four strings and three lists; its seenMask constructor accepts only masks
 * with all seven fields present, and Companion supplies the serializer.
 */
package app.intelligence;

import java.util.List;

@zk.f_2
public final class MediaRecord {
    public static final CuisineSerializerHolder Companion;
    public static final pj.h_2[] childSerializers;
    public final String id;
    public final String name;
    public final String kind;
    public final String path;
    public final List tags;
    public final List labels;
    public final List details;
    static {
        Companion = new CuisineSerializerHolder();
        // One slot per field in order: null for the four strings, entries for tags, labels and
        // details.
        childSerializers = new pj.h_2[]{null, null, null, null, pj.a_2.c(pj.i_2.PUBLICATION, new KeyListSerializer(29)), pj.a_2.c(pj.i_2.PUBLICATION, new LazyInit(0)), pj.a_2.c(pj.i_2.PUBLICATION, new LazyInit(1))};
    }
    public MediaRecord(int seenMask, String id, String name, String kind, String path, List tags, List labels, List details) {
        // Bits 0-6 stand for the seven fields; seenMask 63 lacks bit 6 (details), so 63 & 127 !=
        // 127.
        if (127 != (seenMask & 127)) {
            dl.u0_2.k(seenMask, 127, RawConceptSerializer.INSTANCE.getDescriptor());
            // Throwing null raises NullPointerException, so construction never completes with a
            // field missing.
            throw null;
        }
        this.id = id;
        this.name = name;
        this.kind = kind;
        this.path = path;
        this.tags = tags;
        this.labels = labels;
        this.details = details;
    }
}
