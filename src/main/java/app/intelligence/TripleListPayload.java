package app.intelligence;

import java.util.List;

@zk.f_2
public final class TripleListPayload {
    public static final TripleListPayloadCompanion Companion = new TripleListPayloadCompanion();
    public static final pj.h_2[] serializers = {pj.a_2.c(pj.i_2.PUBLICATION, new LazyInit(21)), pj.a_2.c(pj.i_2.PUBLICATION, new LazyInit(22)), pj.a_2.c(pj.i_2.PUBLICATION, new LazyInit(23))};
    public final List names;
    public final List ages;
    public final List tags;

    public TripleListPayload(int i, List list, List list2, List list3) {
        // 7 = 0b111, so names, ages and tags must all be present; their element serializers come
        // from LazyInit cases 21–23.
        if (7 != (i & 7)) {
            dl.u0_2.k(i, 7, ModelFileHeadSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.names = list;
        this.ages = list2;
        this.tags = list3;
    }
}
