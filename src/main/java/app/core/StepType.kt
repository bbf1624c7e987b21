package app.core

/** Where the join-code flow ([State]) stands: the code being typed, or the invite it found being joined. */
enum class StepType {
    ENTER_CODE,
    JOIN,
}
