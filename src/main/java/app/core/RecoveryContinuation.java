/*
 * Resume frame for SessionSwitcher.prepareRecovery2; it accepts any Continuation as its parent.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecoveryContinuation extends ContinuationImpl {
    public Object result;
    public int resumeFlags;
    public final SessionSwitcher switcher;

    public RecoveryContinuation(SessionSwitcher sessionSwitcher, Continuation continuation) {
        super(continuation);
        switcher = sessionSwitcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // A resume keeps the value in result, sets the sign bit of resumeFlags and calls
        // prepareRecovery2 again with only this frame.
        resumeFlags |= Integer.MIN_VALUE;
        return switcher.prepareRecovery2(this);
    }
}
