/*
 * Carries a ConversationSession, a list, a key and a ConversationSnapshot for
 * ChatHistoryLoader.runLoad; p records its argument, sets label's top bit and calls runLoad with
 * three nulls and itself.
 */
package app.model2;

import java.util.List;

public final class LoadContinuation2 extends vj.c_2 {
    public ConversationSession session;
    public List items;
    public String key;
    public ConversationSnapshot snapshot;
    public Object result;
    public int label;

    public LoadContinuation2(tj.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ChatHistoryLoader.runLoad(null, null, null, this);
    }
}
