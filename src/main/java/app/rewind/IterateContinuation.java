package app.rewind;

import java.util.Iterator;

/**
 * Resume frame for the owner's iterate call. It holds the iterator and flag across suspension.
 */
public final class IterateContinuation extends vj.c_2 {
    public boolean flag;
    public Iterator iterator;
    public Object result;
    public int state;
    public final RewindUploader owner;

    public IterateContinuation(RewindUploader owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object output) {
        this.result = output;
        // Sets the sign bit of state and keeps the lower bits, before re-entering iterate.
        this.state |= Integer.MIN_VALUE;
        return this.owner.iterate(false, this);
    }
}
