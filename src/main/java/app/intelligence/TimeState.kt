package app.intelligence

import java.time.Instant

/** A point in time that can be set; it starts at the epoch. */
class TimeState {
    var instant: Instant = Instant.EPOCH
}
