/*
 * Carries the state of a suspended InviteInfo.verifyAccount call across suspension points: a
 * location, a Mutex, a profile and two counters. invokeSuspend saves the resumed value, sets bit
 * 31 of flags and calls verifyAccount again with a null first argument.
 */
package app.core;

import kotlinx.coroutines.sync.Mutex;
import app.model2.AccountProfile;
import app.model2.BriefLocation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AuthStepContinuation extends ContinuationImpl {
    public BriefLocation location;
    public Mutex job;
    public AccountProfile profile;
    public int attempt;
    public int step;
    public Object result;
    public int flags;
    public final InviteInfo owner;

    public AuthStepContinuation(InviteInfo inviteInfo, ContinuationImpl c) {
        super(c);
        this.owner = inviteInfo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return owner.verifyAccount(null, this);
    }
}
