package app.data;

import segment.SegmentRecord;

public final class ReadyContinuation extends vj.c_2 {
    public Object input;
    public SegmentRecord state;
    public long time;
    public int label;
    public final RecognitionSession session;

    public ReadyContinuation(RecognitionSession session, vj.c_2 cont) {
        super(cont);
        this.session = session;
    }

    @Override
    public final Object p(Object object) {
        this.input = object;
        // Sets the sign bit of label, then re-enters awaitResult with 0L and this object.
        this.label |= Integer.MIN_VALUE;
        return this.session.awaitResult(0L, this);
    }
}
