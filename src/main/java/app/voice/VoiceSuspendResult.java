package app.voice;

import app.coroutine.Continuation;
import app.decoding.ImageDecoderUtils;

public final class VoiceSuspendResult extends Continuation {

    public Object result;

    public int label;

    public String text;

    public VoiceSuspendResult(app.continuation.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks re-entry, so decode resumes with this frame's saved label and text.
        this.label |= Integer.MIN_VALUE;
        return ImageDecoderUtils.decode(null, null, null, this);
    }
}
