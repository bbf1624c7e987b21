package app.ui2;

public final class FetchContinuation extends vj.c_2 {
    public String url;
    public Object result;
    public int flags;

    public FetchContinuation(tj.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        // The sign bit of flags marks a resume before renderSnapshot is entered again with this.
        this.flags |= Integer.MIN_VALUE;
        return MapComposablesKt.renderSnapshot(null, null, 0, 0, 0.0f, false, this);
    }
}
