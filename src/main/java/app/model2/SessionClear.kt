/*
 * Push notification that carries only a session ID.
 */
package app.model2

data class SessionClear(val sessionId: String) : PushNotification
