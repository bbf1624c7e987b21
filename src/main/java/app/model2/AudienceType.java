package app.model2;

@zk.f_2
public enum AudienceType {
    Agent,
    Members,
    GroupAgent;
    
    /**
     * MessageChunk.serializer() reads the SERIALIZER value that the static block sets.
     */
    public static final MessageChunk Companion = new MessageChunk();
    public static final Object SERIALIZER;

    static {
        SerializerSupplier serializerSupplier = new SerializerSupplier(6);
        SERIALIZER = pj.a_2.c(pj.i_2.PUBLICATION, serializerSupplier);
    }
}
