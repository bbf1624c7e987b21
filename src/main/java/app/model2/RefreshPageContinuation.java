package app.model2;

public final class RefreshPageContinuation extends vj.c_2 {
    public String text;
    public int step;
    public int attempt;
    public Object result;
    public int label;
    public final SessionController owner;

    public RefreshPageContinuation(SessionController owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // refreshPage runs again with a null argument; text, step and attempt carry its state
        // across the pause.
        return this.owner.refreshPage(null, this);
    }
}
