/*
 * By kind, either shows a notification for a message id or refreshes enabledState with whether the
 * app's notifications are enabled.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.core.app.NotificationManagerCompat

class NotificationsStateProvider(
    private val context: Context,
    private val enabledState: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> {
                val messageId = value as String
                // For kind 0, enabledState must hold a function that maps the id to the suspend
                // function passed to notify.
                val read = enabledState.value as (Any?) -> Any?
                val link = read.invoke(messageId) as suspend () -> Any?
                MessageNotifications.config.context = context.applicationContext
                val notifier = MessageNotifications.notifier
                notifier.notify(messageId, link, true)
                Unit
            }

            else -> {
                // The Boolean argument is only type-checked; the system setting alone decides the
                // new value.
                value as Boolean
                enabledState.value = NotificationManagerCompat.from(context).areNotificationsEnabled()
                Unit
            }
        }
}
