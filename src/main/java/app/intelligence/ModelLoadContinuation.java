package app.intelligence;

import vj.c_2;

public final class ModelLoadContinuation extends c_2 {
    public Object result;
    public int state;
    public final PageCache owner;
    public ModelLoadContinuation(PageCache owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        // The sign bit marks this object as resumed before control goes back to loadModel.
        this.state = (this.state | Integer.MIN_VALUE);
        return this.owner.loadModel(this);
    }
}
