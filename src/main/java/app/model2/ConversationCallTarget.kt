/*
 * Holds a call target's name together with a nullable task id.
 */
package app.model2

/**
 * Plain data class with no defaults, so both values must be given when it is built.
 */
data class ConversationCallTarget(
    val taskId: String?,
    val name: String,
)
