/*
 * Plain value pairing a place with start and end instants, compared by value.
 */
package app.model2

import java.time.Instant

data class Stop(val place: String, val start: Instant, val end: Instant)
