package app.photos

/**
 * Where loading the photo profile stands (PhotoProfileController.loadState): nothing running,
 * a load in flight, or [Failed] with the text shown to the user.
 */
sealed class SessionResult {
    object Idle : SessionResult()

    object Loading : SessionResult()
}
