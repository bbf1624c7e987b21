package app.intelligence;

import java.util.List;

@zk.f_2
public final class FeatureRecord {
    public static final RankSerializers Companion = new RankSerializers();
    public static final pj.h_2[] serializers = {pj.a_2.c(pj.i_2.PUBLICATION, new KeyListSerializer(17)), pj.a_2.c(pj.i_2.PUBLICATION, new KeyListSerializer(18)), pj.a_2.c(pj.i_2.PUBLICATION, new KeyListSerializer(19)), pj.a_2.c(pj.i_2.PUBLICATION, new KeyListSerializer(20)), null, null};
    public final List vectors;
    public final List boxes;
    public final List masks;
    public final List landmarks;
    public final float score;
    public final String label;

    public FeatureRecord(int i, List list, List list2, List list3, List list4, float f, String str) {
        // 63 = 0b111111, so all six fields are required. The four lists use KeyListSerializer
        // 17–20, and score and label have no slot serializer.
        if (63 != (i & 63)) {
            dl.u0_2.k(i, 63, HandheldFileSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.vectors = list;
        this.boxes = list2;
        this.masks = list3;
        this.landmarks = list4;
        this.score = f;
        this.label = str;
    }
}
