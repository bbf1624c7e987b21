package content

/**
 * The content kinds 21 to 24 of ImpoSuspendTask work on: a list of entries with one selected, kept
 * by a tracker, read from a repository and filtered by ids and kinds. These types hold only what
 * those kinds call.
 */
interface ContentController {
    val tracker: ContentTracker
}

/** An entry of the list that can be selected. */
interface ContentEntry

/** Keeps the loaded entries and the selection, and runs its dispatches on its host's scheduler. */
interface ContentTracker {
    val host: ContentHost

    /** Drops what was loaded. */
    fun reset()

    fun clearSelection()

    /** Loads the entries again; [force] loads even when nothing is known to have changed. */
    fun reload(force: Boolean)

    fun select(entry: ContentEntry)

    /** Hands what changed since the last dispatch to the tracker's observers. */
    fun dispatchChanges()

    /** Adds [entries] to the list and gives what was stored. */
    suspend fun insertAll(entries: List<*>): Any?
}

/** Where a tracker's work runs; its scheduler is a [ContentScheduler]. */
interface ContentHost {
    val scheduler: Any?
}

/** Runs a task later. */
fun interface ContentScheduler {
    fun schedule(task: Runnable)
}

/** Where content is read from. */
interface ContentRepository {
    /** The entries with one of [ids], of one of [kinds]. */
    fun query(ids: List<String>, kinds: Set<ContentKind>): List<*>

    /** Every entry of one of [kinds]. */
    fun queryAll(kinds: Set<ContentKind>): List<*>
}

/** The kinds of content entries; without a filter, every kind is loaded. */
enum class ContentKind {
    Image,
    Video;

    companion object {
        val defaultKinds: List<ContentKind> = entries
    }
}

/** A query's filter that names the entries to load; null ids mean no narrowing. */
class IdFilter(val ids: List<String>?)

/** A request for content, narrowed by its source when that is an [IdFilter]. */
interface ContentQuery {
    val source: Any?
}

/** A content screen's item: the repository it reads and its settings. */
interface ContentItem {
    val repository: ContentRepository

    fun config(): ContentConfig

    /** Called once its settings have been stored. */
    fun onSettingsApplied()
}

class ContentConfig(val enabled: Boolean)

/** Stores the content settings. */
fun interface SettingsStore {
    fun setEnabled(enabled: Boolean)
}
