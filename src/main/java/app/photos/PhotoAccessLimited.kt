package app.photos

/**
 * Photo reading status: this app may read only some of the photos (the user chose limited
 * access), which turns the photo profile's uploads off (ImportLambda kind 3: retry).
 */
object PhotoAccessLimited : SyncStatus()
