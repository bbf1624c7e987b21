/*
 * Saved frame for VoiceInputSession.runCapture, holding its recording and state across suspension.
 */
package app.voice;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.data.RecordingSession;
import app.data.SessionState;

public final class RecorderLoopContinuation extends ContinuationImpl {

    public final VoiceInputSession session;

    public int label;

    public Object result;

    public RecordingSession recording;

    public SessionState state;

    public RecorderLoopContinuation(VoiceInputSession voiceInputSession, ContinuationImpl continuation) {
        super(continuation);
        this.session = voiceInputSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters the static runCapture with null for the other arguments and this frame as the
        // continuation, after label has been marked with its sign bit.
        return VoiceInputSession.runCapture(this.session, null, null, this);
    }
}
