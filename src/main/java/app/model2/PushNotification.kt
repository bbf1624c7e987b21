package app.model2

/**
 * A push message once decoded: an Alert to show, a Badge count, or a SessionClear for a session
 * read elsewhere. The push parser returns null for anything else.
 */
interface PushNotification
