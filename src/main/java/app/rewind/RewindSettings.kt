package app.rewind

/**
 * An account's Rewind recorder settings. [silenceThresholdDbfs]: chunks at or above this level
 * count as speech; null keeps the recorder's default.
 */
data class RewindSettings(val silenceThresholdDbfs: Double? = null)
