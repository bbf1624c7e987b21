package app.session

/**
 * The Echo (Rewind) recording that the opening screen (RestoreScreenContent) offers to keep or
 * stop, as HomeScreen's "Stop Echo?" dialog does: the recording service's own state.
 */
typealias RecoveryState = app.echo.EchoState
