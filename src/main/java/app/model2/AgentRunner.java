package app.model2;

/**
 * The session token source: runSuspending may answer from the token cache; runCommand always
 * asks for a fresh token.
 */
public interface AgentRunner {
    Object runCommand(kotlin.coroutines.Continuation<? super SessionToken> continuation);

    Object runSuspending(kotlin.coroutines.Continuation<? super SessionToken> continuation);
}
