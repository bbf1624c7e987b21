/*
 * Keeps a single static MutableStateFlow, starting at null, shared by all code that reads
 * StateHolder.sharedState.
 */
package app.ui2;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class StateHolder {
    public static final MutableStateFlow sharedState = StateFlowKt.MutableStateFlow(null);
}
