/*
 * Holds a ConversationSnapshot, a result and a label for a ConversationSession; p stores its
 * argument, sets label's top bit and calls the static ConversationSession.disconnect(session,
 * null, this).
 */
package app.model2;

public final class SetActiveSessionContinuation extends vj.c_2 {
    public ConversationSnapshot snapshot;
    public Object result;
    public int label;
    public final ConversationSession session;

    public SetActiveSessionContinuation(ConversationSession conversationSession, vj.c_2 continuation) {
        super(continuation);
        this.session = conversationSession;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ConversationSession.disconnect(this.session, null, this);
    }
}
