/*
 * Frame for the static AppUtils.loadProfile, with no owner object. It keeps a PendingRequest and,
 * on resume, stores the value, marks flags and calls loadProfile with a null first argument.
 */
package app.core;

import kotlin.coroutines.Continuation;
import app.requests.PendingRequest;
import app.common.AppUtils;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileStepContinuation extends ContinuationImpl {
    public PendingRequest request;
    public Object result;
    public int flags;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return AppUtils.loadProfile(null, this);
    }

    public ProfileStepContinuation(Continuation c) {
        super(c);
    }
}
