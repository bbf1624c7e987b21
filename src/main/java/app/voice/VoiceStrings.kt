/*
 * Groups the voice input feature's user-visible text into one value so labels, hints and status
 * messages are passed around together.
 */
package app.voice

/**
 * All entries are fixed text except unfinished, which builds its message from a count; data-class
 * equality compares that function by reference.
 */
data class VoiceStrings(
    val voiceInput: String,
    val buttonHint: String,
    val stop: String,
    val listening: String,
    val connecting: String,
    val offline: String,
    val paused: String,
    val finishing: String,
    val tidying: String,
    val holdHint: String,
    val releaseToCancel: String,
    val tapHint: String,
    val done: String,
    val cancel: String,
    val close: String,
    val latest: String,
    val stillListening: String,
    val minuteLeft: String,
    val stoppedAtLimit: String,
    val stoppedBySilence: String,
    val savedOffline: String,
    val microphoneDenied: String,
    val signInAgain: String,
    val rejected: String,
    val emptyResult: String,
    val unfinished: (Int) -> String,
    val restore: String,
    val insert: String,
    val discard: String,
    val showOriginal: String,
    val showTidied: String,
)
