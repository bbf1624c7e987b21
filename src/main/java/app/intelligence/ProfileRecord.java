/*
 * Deserialized profile of ten lists, three doubles and three strings; label is optional and every
 * other field required.
 */
package app.intelligence;

import java.util.List;

@zk.f_2
public final class ProfileRecord {
    public static final RegionSerializers Companion = new RegionSerializers();
    /**
     * Only the ten list slots get lazy serializers, from KeyListSerializer indexes 1 to 10; the
     * six scalar slots are null.
     */
    public static final pj.h_2[] serializers = {pj.a_2.c(pj.i_2.PUBLICATION, new KeyListSerializer(1)), pj.a_2.c(pj.i_2.PUBLICATION, new KeyListSerializer(2)), pj.a_2.c(pj.i_2.PUBLICATION, new KeyListSerializer(3)), pj.a_2.c(pj.i_2.PUBLICATION, new KeyListSerializer(4)), pj.a_2.c(pj.i_2.PUBLICATION, new KeyListSerializer(5)), pj.a_2.c(pj.i_2.PUBLICATION, new KeyListSerializer(6)), pj.a_2.c(pj.i_2.PUBLICATION, new KeyListSerializer(7)), pj.a_2.c(pj.i_2.PUBLICATION, new KeyListSerializer(8)), pj.a_2.c(pj.i_2.PUBLICATION, new KeyListSerializer(9)), pj.a_2.c(pj.i_2.PUBLICATION, new KeyListSerializer(10)), null, null, null, null, null, null};
    public final List ids;
    public final List xs;
    public final List ys;
    public final List zs;
    public final List widths;
    public final List heights;
    public final List angles;
    public final List scales;
    public final List offsets;
    public final List weights;
    public final double minX;
    public final double minY;
    public final double minZ;
    public final String label;
    public final String code;
    public final String description;

    public ProfileRecord(int i, List list, List list2, List list3, List list4, List list5, List list6, List list7, List list8, List list9, List list10, double d, double d2, double d3, String str, String str2, String str3) {
        // 57343 sets bits 0 to 15 except bit 13, the label, so only label may be missing. i = 8191
        // (bits 0 to 12) lacks code and description and fails with FilterFileSerializer's
        // descriptor.
        if (57343 != (i & 57343)) {
            dl.u0_2.k(i, 57343, FilterFileSerializer.serializer.getDescriptor());
            throw null;
        }
        this.ids = list;
        this.xs = list2;
        this.ys = list3;
        this.zs = list4;
        this.widths = list5;
        this.heights = list6;
        this.angles = list7;
        this.scales = list8;
        this.offsets = list9;
        this.weights = list10;
        this.minX = d;
        this.minY = d2;
        this.minZ = d3;
        // Bit 13 (8192) clear means label was not read, so it is null whatever str holds.
        if ((i & 8192) == 0) {
            this.label = null;
        } else {
            this.label = str;
        }
        this.code = str2;
        this.description = str3;
    }
}
