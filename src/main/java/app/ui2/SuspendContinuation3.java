package app.ui2;

public final class SuspendContinuation3 extends vj.c_2 {
    public final PlayerController owner;
    public Object result;
    public int labelBits;

    public SuspendContinuation3(PlayerController player, vj.c_2 p2) {
        super(p2);
        owner = player;
    }

    @Override
    public final Object p(Object outcome) {
        this.result = outcome;
        this.labelBits |= (-0x80000000);
        // The result of awaitCompletion, either a value or COROUTINE_SUSPENDED, is passed
        // back to its caller.
        return owner.awaitCompletion(this);
    }
}
