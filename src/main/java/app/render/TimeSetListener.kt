package app.render

import android.app.TimePickerDialog
import android.widget.TimePicker
import androidx.compose.runtime.MutableState
import java.time.LocalTime

/**
 * The time picker's answer (SystemActionRunner kind 1 opens the picker with kind 2): the chosen
 * hour and minute are stored in the picker's state as a LocalTime.
 */
class TimeSetListener(val target: Any?, val kind: Int) : TimePickerDialog.OnTimeSetListener {
    @Suppress("UNCHECKED_CAST")
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        (target as MutableState<Any?>).value = LocalTime.of(hourOfDay, minute)
    }
}
