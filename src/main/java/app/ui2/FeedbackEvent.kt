package app.ui2

/**
 * One entry of a reply's feedback history, handed back with the current [app.model2.MessageFeedback]
 * by [ResponseMessageActions.loadFeedback] and [ResponseMessageActions.submitFeedback]. No caller
 * reads an entry's fields yet.
 */
class FeedbackEvent
