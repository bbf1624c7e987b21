/*
 * Saved frame for ImageDecoderUtils.decode. Resuming stores the result, sets label's sign bit and
 * calls decode again with null arguments and this frame.
 */
package app.voice;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.decoding.ImageDecoderUtils;

public final class VoiceSuspendResult extends ContinuationImpl {

    public Object result;

    public int label;

    public String text;

    public VoiceSuspendResult(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ImageDecoderUtils.decode(null, null, null, this);
    }
}
