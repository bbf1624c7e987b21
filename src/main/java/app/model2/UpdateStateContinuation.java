package app.model2;

public final class UpdateStateContinuation extends vj.c_2 {
    public Object result;
    public boolean dismissed;
    public int label;
    public final ModeDispatcher owner;

    public UpdateStateContinuation(ModeDispatcher owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The boolean argument is always false when this runs again, so updateState must not treat
        // it as the caller's value.
        return this.owner.updateState(false, this);
    }
}
