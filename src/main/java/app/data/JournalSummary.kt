/*
 * Immutable value holding one session's journal record: target, languages, segment map, timing
 * markers, optional finish, completion, insert and discard times, and text.
 */
package app.data

data class JournalSummary(
    val session: String,
    val target: String,
    val surface: String?,
    val languages: List<String>,
    val startedAt: Long,
    val segments: LinkedHashMap<*, *>,
    val contiguousEndMs: Long,
    val nextSeg: Int,
    val finishEndMs: Long?,
    val finishedAt: Long?,
    val completedAt: Long?,
    val tidy: String?,
    val insertedAt: Long?,
    val discardedAt: Long?,
    val text: String
)
