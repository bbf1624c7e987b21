/*
 * Holds a new task's text together with its feed task source.
 */
package app.core

import app.model2.FeedTaskSource

data class NewTaskDraft(val text: String, val feedSource: FeedTaskSource)
