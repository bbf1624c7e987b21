package app.intelligence

/** The index waits for photo access before it can load or sync. */
object LoadingStatus : EntryFlagState() {
    override fun toString(): String = "Loading"
}
