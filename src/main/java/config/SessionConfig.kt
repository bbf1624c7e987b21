package config

/**
 * What a recognition session opens its sockets with: invoking it gives the current access token
 * (null when there is none), asked again before every connect.
 */
class SessionConfig(private val token: suspend () -> String?) {
    suspend operator fun invoke(): String? = token()
}
