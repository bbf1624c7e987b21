/*
 * Receives a date chosen in an Android date picker and writes it, depending on kind, either into a
 * Compose state as a LocalDate or into a component's Calendar.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.time.LocalDate;
import java.util.Calendar;

import androidx.compose.runtime.MutableState;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
	public final int kind;
	public final Object target;

	public DatePickerListener(Object obj, int i) {
		this.kind = i;
		this.target = obj;
	}

	@Override // android.app.DatePickerDialog.OnDateSetListener
	public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
		switch (this.kind) {
			case 0:
				MutableState stateHolder = (MutableState) this.target;
				// The picker's month is zero-based and LocalDate's is one-based, so March arrives
				// as 2 and is stored as 3.
				LocalDate localDate = LocalDate.of(i, i2 + 1, i3);
				stateHolder.setValue(localDate);
				return;
			default:
				app.render.DateTimeInputComponent dateTarget = (app.render.DateTimeInputComponent) this.target;
				Calendar calendar = dateTarget.calendar;
				// Calendar months are zero-based as well, so the month goes in unchanged. Fields
				// 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, and updateDisplay runs after all
				// three are set.
				calendar.set(1, i);
				calendar.set(2, i2);
				calendar.set(5, i3);
				dateTarget.updateDisplay();
				return;
		}
	}
}
