package app.intelligence;

import java.util.List;

@zk.f_2
public final class BatchPayload {
    public static final TagSerializerProvider Companion = new TagSerializerProvider();
    public static final pj.h_2[] serializers = {pj.a_2.c(pj.i_2.PUBLICATION, new ProviderFactory(23)), null, null, null};
    public final List items;
    public final BatchHeader header;
    public final ImageFeatureSet summary;
    public final String title;

    public BatchPayload(int i, List list, BatchHeader batchHeader, ImageFeatureSet imageFeatureSet, String str) {
        // Bits 0–3 of i mark items, header, summary and title as present; 15 = 0b1111, so all four
        // are required and none defaults.
        if (15 != (i & 15)) {
            dl.u0_2.k(i, 15, ItemFileSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.items = list;
        this.header = batchHeader;
        this.summary = imageFeatureSet;
        this.title = str;
    }
}
