package app.model2

/** A local message still on its way out ([ConversationState.outgoing]); no caller reads its fields yet. */
class LocalArtifactSyncIntent
