package app.intelligence

/** Index statuses before an index is ready; Idle is a disabled index that has not started. */
sealed class SyncingStatus : EntryFlagState() {
    object Idle : SyncingStatus() {
        override fun toString(): String = "Idle"
    }
}
