package app.model2;

@zk.f_2
public enum ConversationKind {
    Personal,
    Group;

    public static final KindCompanion Companion = new KindCompanion();
    /**
     * Supplier id 26 picks this enum's serializer, so renumbering that supplier changes how it is
     * encoded.
     */
    public static final Object serializerLazy = pj.a_2.c(pj.i_2.PUBLICATION, new LazySerializerSupplier(26));

    ConversationKind() {
    }
}
