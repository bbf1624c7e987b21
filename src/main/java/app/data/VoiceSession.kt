package app.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Shared defaults of voice sessions. */
object VoiceSession {
    /** Runs sessions' socket and journal work; one failing job does not end the others. */
    val defaultScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
