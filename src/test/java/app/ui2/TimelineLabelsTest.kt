/*
 * Checks formatRelativeTimes against a fixed today in UTC on a 12-hour clock. The result maps a
 * row's id to its label, and rows given no label are left out of the map.
 */
package app.ui2

import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Test

class TimelineLabelsTest {
    private val today = ChatTimeContext(LocalDate.of(2026, 3, 12), ZoneOffset.UTC, hour24 = false)

    @Test
    fun labelsSkipMessagesWithinFiveMinutesOfTheLastLabel() {
        val rows = listOf(
            "a" to "2026-03-12T09:00:00Z", "b" to "2026-03-12T09:02:00Z", "c" to "2026-03-12T09:04:00Z",
            "d" to "2026-03-12T09:06:00Z", "e" to null,
        )
        // b and c fall 2 and 4 minutes after a's label; d, 6 minutes after, gets one; e has no
        // time and no label.
        assertEquals(mapOf("a" to "9:00 AM", "d" to "9:06 AM"), formatRelativeTimes(rows, today))
    }

    @Test
    fun olderDaysGetYesterdayWeekdayOrDate() {
        val rows = listOf(
            "y" to "2025-12-31T23:05:00Z", "w" to "2026-03-09T00:30:00Z", "t" to "2026-03-11T12:00:00Z",
        )
        // The day before today reads Yesterday, three days before gives its weekday, and the
        // previous year gives the full date.
        assertEquals(
            mapOf("y" to "12/31/2025 11:05 PM", "w" to "Monday 12:30 AM", "t" to "Yesterday 12:00 PM"),
            formatRelativeTimes(rows, today),
        )
    }
}
