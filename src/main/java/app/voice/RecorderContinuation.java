/*
 * Saved frame for VoiceInputSession.recognize. Its fields keep recognize's locals across
 * suspension, and invokeSuspend resumes it.
 */
package app.voice;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.data.RecordingSession;
import app.data.SessionState;

public final class RecorderContinuation extends ContinuationImpl {

    public final VoiceInputSession session;

    public int label;

    public Object result;

    public RecordingSession recording;

    public SessionState state;
    public String text;
    public String otherText;

    public RecognizeState recognizeState;

    public int count;

    public RecorderContinuation(VoiceInputSession voiceInputSession, ContinuationImpl continuation) {
        super(continuation);
        this.session = voiceInputSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit keeps the low bits, so label 2 becomes 0x80000002 before recognize
        // is re-entered with this frame as its only non-null argument.
        this.label |= Integer.MIN_VALUE;
        return this.session.recognize(null, null, null, this);
    }
}
