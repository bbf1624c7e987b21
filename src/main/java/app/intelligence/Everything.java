package app.intelligence;

import kotlinx.serialization.KSerializer;

@zk.f_2
public final class Everything extends CustomConnectorControlSerializer {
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

    public static final Object lazySerializer2 = pj.a_2.c(pj.i_2.PUBLICATION, new SerializerProvider(23));

    public KSerializer serializer() {
        return (KSerializer) ((pj.h_2) lazySerializer2).getValue();
    }
}
