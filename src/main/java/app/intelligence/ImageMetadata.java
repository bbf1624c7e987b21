package app.intelligence;

import java.util.Map;

@zk.f_2
public final class ImageMetadata {
    public static final ImageMetadataCompanion Companion = new ImageMetadataCompanion();
    public static final pj.h_2[] serializers = {null, pj.a_2.c(pj.i_2.PUBLICATION, new LazyInit(17)), pj.a_2.c(pj.i_2.PUBLICATION, new LazyInit(18)), pj.a_2.c(pj.i_2.PUBLICATION, new LazyInit(19)), null};
    public final String name;
    public final Map labels;
    public final Map scores;
    public final Map attributes;
    public final BiasEntry geo;

    public ImageMetadata(int i, String str, Map map, Map map2, Map map3, BiasEntry biasEntry) {
        // 31 = 0b11111, so all five fields are required. The three map slots take serializers from
        // LazyInit cases 17–19; the name and geo slots stay null.
        if (31 != (i & 31)) {
            dl.u0_2.k(i, 31, ImageMetadataSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.name = str;
        this.labels = map;
        this.scores = map2;
        this.attributes = map3;
        this.geo = biasEntry;
    }
}
