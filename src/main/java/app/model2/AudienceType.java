/*
 * Serializable enum of three audience kinds whose serializer is built lazily and reached through
 * Companion.
 */
package app.model2;

@kotlinx.serialization.Serializable
public enum AudienceType {
    Agent,
    Members,
    GroupAgent;
    
    public static final MessageChunk Companion = new MessageChunk();
    public static final Object SERIALIZER;

    static {
        SerializerSupplier serializerSupplier = new SerializerSupplier(6);
        // PUBLICATION mode lets racing threads each run the supplier, but all then share the first
        // stored value.
        SERIALIZER = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, serializerSupplier);
    }
}
