package app.profile

/**
 * Wording built from a count for the voice UI. Kind 28, the only one in use, names the dictations
 * kept unfinished on this device: 1 gives "1 unfinished dictation", 3 gives "3 unfinished
 * dictations".
 */
class ProfileUpdate(val kind: Int) : (Int) -> String {
    override fun invoke(count: Int): String =
        if (count == 1) "1 unfinished dictation" else "$count unfinished dictations"
}
