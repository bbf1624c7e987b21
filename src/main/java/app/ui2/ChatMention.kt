/*
 * Pairs a mention's display name with an optional gadget mention target.
 */
package app.ui2

import app.model2.GadgetMentionTarget

internal data class ChatMention(
    val name: String,
    val target: GadgetMentionTarget?,
)
