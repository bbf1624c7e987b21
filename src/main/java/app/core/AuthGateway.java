/*
 * Suspending sign-in contract: requestToken, signIn and signUp take a Continuation, while
 * clearSession is plain and sessionFlow exposes the current PhoneSignInState.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.StateFlow;

public interface AuthGateway {
    Object requestToken(Continuation<? super Unit> continuation);

    void clearSession();

    Object signIn(String value, Continuation<? super Unit> continuation);

    StateFlow<PhoneSignInState> sessionFlow();

    Object signUp(String value, Continuation<? super Unit> continuation);
}
