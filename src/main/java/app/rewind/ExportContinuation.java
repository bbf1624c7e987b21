package app.rewind;

import app.model2.ApiClient2;

/**
 * Resume frame for the static awaitUploadReceipt. It keeps the exporter and audio sample.
 */
public final class ExportContinuation extends vj.c_2 {
    public ApiClient2 exporter;
    public PendingAudio sample;
    public Object result;
    public int state;

    public ExportContinuation(tj.c_2 completion) {
        super(completion);
    }

    @Override
    public final Object p(Object output) {
        this.result = output;
        this.state |= Integer.MIN_VALUE;
        // Other arguments are null; the data travels in this frame.
        return UploadErrors.awaitUploadReceipt(null, null, this);
    }
}
