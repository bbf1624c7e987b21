/*
 * Continuation for UploadErrors.awaitUploadReceipt that keeps an ApiClient2 and a PendingAudio
 * across suspensions. It has no owner field, so a resume goes through the shared
 * UploadErrors.INSTANCE.
 */
package app.rewind;

import app.model2.ApiClient2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExportContinuation extends ContinuationImpl {
    public ApiClient2 exporter;
    public PendingAudio sample;
    public Object result;
    public int state;

    public ExportContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object output) {
        this.result = output;
        this.state |= Integer.MIN_VALUE;
        return UploadErrors.INSTANCE.awaitUploadReceipt(null, null, this);
    }
}
