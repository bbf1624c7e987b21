/*
 * Opens notification or app settings screens, or shows a date or time picker seeded from the state
 * value, depending on kind. The same state carries the picker's current value and, for kind 2, the
 * error text.
 */
package app.ui2

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import app.render.TimeSetListener
import java.time.LocalDate
import java.time.LocalTime

/**
 * Runs the picker or settings action selected by [kind].
 */
class SystemActionRunner(
    val context: Context,
    val state: MutableState<Any?>,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            // Kinds 3 and 5 both open this app's notification settings, naming the app by its
            // package extra.
            5 -> {
                val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    .putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                FormComponents.openSettings(context, state, intent)
            }

            3 -> {
                val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    .putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                FormComponents.openSettings(context, state, intent)
            }

            // Kind 4 and any kind outside 0..5 go through openSettings with settingsIntent.
            4 -> {
                val intent = FormComponents.settingsIntent(context)
                FormComponents.openSettings(context, state, intent)
            }

            // Kind 2 starts the activity directly and writes an error message into state if
            // starting it throws.
            2 -> {
                val result = runCatching {
                    context.startActivity(FormComponents.settingsIntent(context))
                }
                if (result.exceptionOrNull() != null) {
                    state.value = "Couldn't open Android settings."
                }
            }

            // Requires state to hold a LocalTime and shows a 24-hour picker at its hour and
            // minute.
            1 -> {
                val current = (state.value as LocalTime)
                TimePickerDialog(context, TimeSetListener(state, 2),
                    current.hour,
                    current.minute, true).show()
            }

            0 -> {

                // DatePickerDialog counts months from 0, so a LocalDate in March (monthValue 3)
                // opens at month 2.
                val current = (state.value as LocalDate)
                DatePickerDialog(context, DatePickerListener(state, 0), current.year,
                    current.monthValue - 1,
                    current.dayOfMonth).show()
            }

            else -> {
                val intent = FormComponents.settingsIntent(context)
                FormComponents.openSettings(context, state, intent)
            }
        }
        return Unit
    }
}
