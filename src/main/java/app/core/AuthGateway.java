package app.core;

import app.action.SuspendTaskRunner;
import kotlinx.coroutines.flow.StateFlow;
import app.ui2.LoadCoroutine;

/**
 * signIn and signUp return an Object and take a continuation, so they may complete later instead
 * of returning at once.
 */
public interface AuthGateway {
    Object requestToken(SuspendTaskRunner runner);

    void clearSession();

    Object signIn(String value, LoadCoroutine continuation);

    StateFlow sessionFlow();

    Object signUp(String value, LoadCoroutine continuation);
}
