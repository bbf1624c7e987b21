package app.model2

/** A local artifact (file or note) waiting to be synced with a message that is going out (ConversationState.outgoing). */
data class LocalArtifactSyncIntent(val id: String)
