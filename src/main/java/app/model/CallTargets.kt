package app.model

import app.model2.ConversationCallTarget

/** Who a call button calls: the agent in a conversation's task. */
object CallTargets {
    /**
     * The call target of the conversation [taskId] named [name]; [kind] is the conversation's kind
     * (1 a gadget's task). A guest's session cannot place calls, so its target has no task and the
     * button stays off, as it does while the task is not open yet (null [taskId]).
     */
    fun forConversation(taskId: String?, name: String, kind: Int, guest: Boolean): ConversationCallTarget =
        ConversationCallTarget(if (guest) null else taskId, name)
}
