/*
 * Holds the state of a suspended Auth.getToken call: result receives the resumed value, and
 * resuming hands this object back to getToken.
 */
package app.auth.coroutines;

import com.dradalin.api.auth.Auth;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetTokenContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final Auth auth;

    public GetTokenContinuation(Auth auth, Continuation completion) {
        super(completion);
        this.auth = auth;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit of label marks this object as resuming before getToken is
        // re-entered.
        this.label |= Integer.MIN_VALUE;
        return auth.getToken(null, this);
    }
}
