package app.intelligence

import kotlinx.serialization.Serializable

/** Progress of the indexing pass. */
@Serializable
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
    companion object
}
