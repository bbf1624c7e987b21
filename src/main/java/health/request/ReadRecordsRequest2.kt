/*
 * Holds a read request for one component definition over a time range, with an optional page
 * token, and gives it value equality. equals demands the exact same runtime class, so a subclass
 * instance never equals this one, and it compares all four properties.
 */
package health.request

import collect.AudioRecorder
import component.ComponentDefinition
import timerange.TimeRangeFilter

class ReadRecordsRequest2(
    val recordType: ComponentDefinition,
    val timeRangeFilter: TimeRangeFilter,
    val pageToken: String?
) {
    val dataOriginFilters: Set<Any> = AudioRecorder.INSTANCE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other?.javaClass != ReadRecordsRequest2::class.java) {
            return false
        }

        return recordType == (other as ReadRecordsRequest2).recordType &&
            timeRangeFilter == other.timeRangeFilter &&
            dataOriginFilters == other.dataOriginFilters &&
            pageToken == other.pageToken
    }
    override fun hashCode(): Int {
        var result = recordType.hashCode()
        result = 31 * result + timeRangeFilter.hashCode()
        result = 31 * result + dataOriginFilters.hashCode()
        // Fixed values mixed into the hash
        result = 31 * result + true.hashCode()
        result = 31 * result + 1000
        // A null pageToken adds 0, which keeps hashCode in line with equals, where two null tokens
        // count as equal.
        result = 31 * result + (pageToken?.hashCode() ?: 0)
        result = 31 * result + 0.hashCode()
        return result
    }
}
