package app.voice;

import app.coroutine.Continuation;
import app.data.RecordingSession;
import app.data.SessionState;

/**
 * Keeps recognize's locals across suspension points, and label records where to resume.
 */
public final class RecorderContinuation extends Continuation {

    public final VoiceInputSession session;

    public int label;

    public Object result;

    public RecordingSession recording;

    public SessionState state;
    public String text;
    public String otherText;

    public RecognizeState recognizeState;

    public int count;

    public RecorderContinuation(VoiceInputSession voiceInputSession, Continuation continuation) {
        super(continuation);
        this.session = voiceInputSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells recognize that this frame is being resumed and is not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.session.recognize(null, null, null, this);
    }
}
