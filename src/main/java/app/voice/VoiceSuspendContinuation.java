/*
 * Saved frame for HelperUtils.awaitTrackReleased, keeping its scope, state and time across
 * suspension.
 */
package app.voice;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CoroutineScope;
import app.runtime.SuspendState;
import app.voiceinput.support.HelperUtils;

public final class VoiceSuspendContinuation extends ContinuationImpl {

    public CoroutineScope scope;

    public int label;

    public Object result;

    public SuspendState state;

    public long time;

    public VoiceSuspendContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Marks label with its sign bit, then re-enters awaitTrackReleased with null, 0L and null
        // plus this frame.
        return HelperUtils.awaitTrackReleased(null, 0L, null, this);
    }
}
