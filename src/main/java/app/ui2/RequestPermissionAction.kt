package app.ui2

import kotlinx.coroutines.CoroutineScope

/**
 * Sends a key request for [service] to [setup].
 */
internal fun requestKeyAction(
    setup: AppSetup,
    service: String,
): suspend CoroutineScope.() -> Unit = {
    setup.send(AccessRequest.Key(service))
}

/**
 * Sends an access request for [service] to [setup].
 */
internal fun requestAccessAction(
    setup: AppSetup,
    service: String,
): suspend CoroutineScope.() -> Unit = {
    setup.send(AccessRequest.Access(service))
}
