/*
 * Frame for InviteInfo.requestPermission holding a ChatRequest, a Mutex and stage and attempt
 * counters. On resume it records the value, sets bit 31 of flags and returns whatever the
 * re-entered requestPermission returns.
 */
package app.core;

import kotlinx.coroutines.sync.Mutex;
import app.model2.ChatRequest;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PermissionStepContinuation extends ContinuationImpl {
    public ChatRequest request;
    public Mutex job;
    public int stage;
    public int attempt;
    public Object result;
    public int flags;
    public final InviteInfo owner;

    public PermissionStepContinuation(InviteInfo inviteInfo, ContinuationImpl c) {
        super(c);
        this.owner = inviteInfo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        obj = owner.requestPermission(null, this);
        return obj;
    }
}
