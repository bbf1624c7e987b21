/*
 * Push notification holding a route, title, body and an optional app badge count.
 */
package app.model2

public data class Alert(
    public val route: PushRoute,
    public val title: kotlin.String,
    public val body: kotlin.String,
    public val appBadge: kotlin.Int?,
) : PushNotification
