/*
 * Holds the locals of a suspended SessionSwitcher.switchAccount call, such as the account,
 * conversation and space. On resume it re-enters switchAccount with itself as the continuation and
 * a null first argument.
 */
package app.core;

import kotlin.coroutines.Continuation;
import app.model2.ConversationSession;
import app.model2.KeptSpaces;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActionStepContinuation extends ContinuationImpl {
    public AuthState authState;
    public Account account;
    public ConversationSession conversation;
    public KeptSpaces space;
    public Object pending;
    public String key;
    public Object result;
    public int flags;
    public final SessionSwitcher owner;

    public ActionStepContinuation(SessionSwitcher sessionSwitcher, Continuation c) {
        super(c);
        this.owner = sessionSwitcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only bit 31, so flags 3 becomes -2147483645 and the low
        // bits survive.
        this.flags |= Integer.MIN_VALUE;
        return owner.switchAccount(null, this);
    }
}
