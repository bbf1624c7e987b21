package app.ui2

import android.content.Context

class NotificationsStateProvider(
    private val context: Context,
    private val enabledState: p1.t0_2<Any?>,
    private val kind: Int,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> {
                // Kind 0 gets the link builder for this id from the function held in enabledState.
                val messageId = value as String
                val read = enabledState.value as (Any?) -> Any?
                val link = read.invoke(messageId) as (Any?) -> Any?
                MessageNotifications.config.context = context.applicationContext
                val notifier = MessageNotifications.notifier
                notifier.notify(messageId, link, true)
                Unit
            }

            else -> {
                // The Boolean argument is only type-checked. The stored flag is re-read from the
                // system setting.
                value as Boolean
                enabledState.value = h4.t(context).b.areNotificationsEnabled()
                Unit
            }
        }
}
