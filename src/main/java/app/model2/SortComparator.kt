/*
 * One Comparator class covering several sort orders, with the order chosen by mode. delegate holds
 * whatever that mode needs: a comparator, a Locale, a query string or a DateKeyMapper. It is cast
 * to that type on every compare. Most modes compare through delegate first and break ties by id or
 * timeline. Callers must pair each mode with the matching delegate and element type, or a cast
 * fails at compare time.
 */
package app.model2

import app.dates.DateKeyMapper
import app.intelligence.LifeGroup
import app.core.PhoneCountry
import app.photos.PhotoSortKeyComparator
import app.schedule.ScheduleSlot
import app.timeline.Timeline
import java.util.Locale

class SortComparator<T>(
    @JvmField val delegate: Any,
    @JvmField val mode: Int,
) : Comparator<T> {
    /**
     * Wrapping a plain Comparator selects mode 5, which breaks that comparator's ties by the
     * elements' ScheduleSlot timeline.
     */
    constructor(delegate: Comparator<T>) : this(delegate, 5)

    override fun compare(left: T, right: T): Int =
        when (mode) {
            0 -> {
                val first = (delegate as SortKeyComparator).compare(left as Asset, right as Asset)
                val second: Int =
                    if (first == 0) {
                        // Ties are broken with right before left, so ids descend. For example,
                        // left.id 5 and right.id 3 give compareValues(3, 5) < 0, which puts 5
                        // first.
                        compareValues(right.id, left.id)
                    } else {
                        first
                    }

                second
            }

            1 -> {
                val first = (left as PhoneCountry).name.lowercase(delegate as Locale)
                val second = (right as PhoneCountry).name.lowercase(delegate)
                first.compareTo(second)
            }

            2 -> {
                // Entries whose name starts with the query come first.
                val first = left as PhoneCountry
                val second = delegate as String
                val firstRank =
                    if (second.length > 0 && first.name.lowercase(Locale.ROOT).startsWith(second, false)) 0 else 1
                val other = right as PhoneCountry
                val secondRank =
                    if (second.length > 0 && other.name.lowercase(Locale.ROOT).startsWith(second, false)) 0 else 1
                val third = firstRank.compareTo(secondRank)
                third
            }

            3 -> {
                val first =
                    (delegate as PhotoSortKeyComparator).compare(left as LifeGroup, right as LifeGroup)
                val second: Int =
                    if (first == 0) {
                        compareValues(left.id, right.id)
                    } else {
                        first
                    }

                second
            }

            4 -> {
                val second = delegate as DateKeyMapper
                // Orders numbers by their DateKeyMapper keys; toLong truncates fractional values
                // first.
                second.keyOf((left as Number).toLong())
                    .compareTo(second.keyOf(((right as Number).toLong())))
            }

            5 -> {
                val first = (delegate as Comparator<T>).compare(left, right)
                val second: Int =
                    if (first == 0) {
                        Timeline.ORDER.compare((left as ScheduleSlot).timeline, (right as ScheduleSlot).timeline)
                    } else {
                        first
                    }

                second
            }

            else -> {
                // Any mode other than 0 to 5 expects a SortComparator<ScheduleSlot> delegate and
                // breaks its ties by ascending id.
                val first = (delegate as SortComparator<ScheduleSlot>).compare(left as ScheduleSlot, right as ScheduleSlot)
                val second: Int =
                    if (first == 0) {
                        left.id.compareTo(right.id)
                    } else {
                        first
                    }

                second
            }
        }
}
