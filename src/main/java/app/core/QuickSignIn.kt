package app.core

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Starts the quick sign-in and returns its error message, or null when it went through. */
fun interface QuickSignInSource {
    suspend fun request(): String?
}

/**
 * What the quick sign-in button shows: whether a request is running and the last request's error.
 * A request started while one is running is ignored.
 */
class QuickSignInState(private val source: QuickSignInSource) {
    var running by mutableStateOf(false)
        private set
    var error by mutableStateOf<String?>(null)
        private set

    suspend fun start() {
        if (running) return
        running = true
        error = null
        try {
            error = source.request()
        } finally {
            running = false
        }
    }
}
