package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer

/** Progress of the indexing pass (encoded by IndexProgressSerializer; every element has a default). */
@Serializable(with = IndexProgressSerializer::class)
data class IndexProgress(
    /** Items indexed so far. */
    var completed: Int = 0,
    /** Items to index. */
    var total: Int = 0,
    /** The slice being worked on. */
    var slice: Int = 0,
    /** The number of slices. */
    var sliceCount: Int = 0,
    /** What the pipeline is doing right now. */
    var phase: String = "",
    /** What the work is waiting for, if anything. */
    var waitingFor: FailureKind? = null,
    /** Whether the index can be searched. */
    var isSearchable: Boolean = false,
) {
    /**
     * The serialization plugin places serializer() here, and extensions can also target this
     * companion.
     */
    companion object {
        /** Element serializers of IndexProgressSerializer, by index; 5 is FailureKind's enum serializer. */
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazyOf(Int.serializer()), lazyOf(Int.serializer()), lazyOf(Int.serializer()), lazyOf(Int.serializer()),
            lazyOf(String.serializer()),
            lazy(LazyThreadSafetyMode.PUBLICATION) { FailureKind.Companion.serializer() },
            lazyOf(Boolean.serializer()),
        )
    }
}
