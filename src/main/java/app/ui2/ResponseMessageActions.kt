/*
 * Holds the optional callbacks a response message can offer, each null by default. ShareAction2,
 * for example, does nothing when share is null.
 */
package app.ui2

import app.model2.MessageFeedback as Feedback

data class ResponseMessageActions(
  val reply: (() -> Unit)? = null,
  val loadFeedback: (suspend () -> Pair<Feedback?, List<FeedbackEvent>>)? = null,
  val submitFeedback: (suspend (Int, String?) -> Pair<Feedback, List<FeedbackEvent>>)? = null,
  val speech: (suspend () -> Unit)? = null,
  val branch: (suspend (String?) -> Unit)? = null,
  val share: (suspend (ShareRequest) -> Unit)? = null,
)
