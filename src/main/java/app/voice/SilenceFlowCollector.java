/*
 * Updates a Compose boolean state from emitted (from, to, flag) triples. The state records whether
 * the span between the first two values is shorter than a threshold.
 */
package app.voice;

import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;
import kotlin.Triple;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;

public final class SilenceFlowCollector implements FlowCollector {

    public final float threshold;

    public final MutableState state;

    public SilenceFlowCollector(float threshold, MutableState mutableState) {
        this.threshold = threshold;
        this.state = mutableState;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Triple imageData = (Triple) obj;
        int from = ((Number) imageData.getFirst()).intValue();
        int to = ((Number) imageData.getSecond()).intValue();
        // Only triples whose third value is true change the state. For example, from 100 and to
        // 150 with threshold 60 gives 50 < 60, so the state becomes true.
        if (((Boolean) imageData.getThird()).booleanValue()) {
            this.state.setValue(Boolean.valueOf(((float) (to - from)) < this.threshold));
        }
        return Unit.INSTANCE;
    }
}
