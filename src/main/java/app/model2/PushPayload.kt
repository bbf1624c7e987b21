package app.model2

/**
 * What a push message carries once decoded. Alert, a visible notification with its route, title,
 * body and badge count, is one kind.
 */
interface PushPayload
