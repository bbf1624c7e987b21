package app.intelligence;

import java.util.List;

@zk.f_2
public final class NamedList {
    public static final ClassSerializers Companion = new ClassSerializers();
    public static final pj.h_2[] serializers = {pj.a_2.c(pj.i_2.PUBLICATION, new KeyListSerializer(28)), null};
    public final List entries;
    public final String name;

    public NamedList(String str, int i, List list) {
        // 3 = 0b11, so entries and name are both required. The name parameter comes before the
        // mask, unlike the sibling classes.
        if (3 != (i & 3)) {
            dl.u0_2.k(i, 3, MappingSerializer.serializer.getDescriptor());
            throw null;
        }
        this.entries = list;
        this.name = str;
    }
}
