package app.model2

/** How a submission's reply stream ended: it finished, it broke off, or nothing came. */
enum class StreamOutcome {
    FINISHED,
    BROKEN,
    IDLE,
}
