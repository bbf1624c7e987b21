package app.model2;

public final class RunPendingContinuation extends vj.c_2 {
    public Object result;
    public int label;
    public final ModeDispatcher owner;

    public RunPendingContinuation(ModeDispatcher owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Sets the sign bit of label and keeps the lower bits, then calls runPending again with
        // only this object.
        return this.owner.runPending(this);
    }
}
