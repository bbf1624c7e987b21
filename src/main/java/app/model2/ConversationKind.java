/*
 * Serializable enum with two kinds, Personal and Group, whose serializer is created lazily on
 * first request.
 */
package app.model2;

@kotlinx.serialization.Serializable
public enum ConversationKind {
    Personal,
    Group;

    public static final KindCompanion Companion = new KindCompanion();
    /**
     * PUBLICATION mode lets racing first calls each run the factory, but only one result is stored
     * and returned to all callers.
     */
    public static final Object serializerLazy = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new ClassDescriptorFactory(26));

    ConversationKind() {
    }
}
