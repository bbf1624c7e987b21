/*
 * An ImageBase of the given size that carries a weekday, owner and all-day flags, and an optional
 * label.
 */
package app.intelligence

import java.time.DayOfWeek

class WeekdayRange(
	width: Int,
	height: Int,
	val weekday: DayOfWeek,
	val owner: Boolean,
	val label: String? = null,
	val allDay: Boolean = false
) : ImageBase(width, height)
