package app.ui2;

public final class LoadingContinuation extends vj.c_2 {
    public int label;
    public Object result;

    public LoadingContinuation(tj.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit of label is set before runInBackground is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return AiConsentScreenKt.runInBackground(null, null, false, this);
    }
}
