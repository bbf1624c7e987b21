package app.model2;

/**
 * runCommand needs a GadgetContinuation; runSuspending accepts any vj.c_2 continuation.
 */
public interface AgentRunner {
    Object runCommand(GadgetContinuation gadgetContinuation);

    Object runSuspending(vj.c_2 continuation);
}
