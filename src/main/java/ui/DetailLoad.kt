package ui

/** What a detail pane's loader gave: the value, or a failure. */
sealed interface DetailLoad

data class Loaded(val value: Any?) : DetailLoad

object LoadFailed : DetailLoad
