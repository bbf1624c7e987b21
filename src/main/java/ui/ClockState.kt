package ui

import java.time.LocalDate
import java.time.ZoneId

/** Today's date in the device's zone and whether times show in 24-hour form. */
data class ClockState(val date: LocalDate, val zone: ZoneId, val is24HourFormat: Boolean)
