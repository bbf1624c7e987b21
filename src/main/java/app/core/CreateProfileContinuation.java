/*
 * Suspended state of Factory.create. Resuming stores the result, sets the label's sign bit and
 * calls create again with this object, which picks up from the saved step.
 */
package app.core;

import app.tasks.Factory;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateProfileContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * The text and ProfileCache here survive the suspension.
     */
    public String savedText;
    public ProfileCache savedCache;
    public final Factory factory;

    public CreateProfileContinuation(Factory factory, ContinuationImpl continuation) {
        super(continuation);
        this.factory = factory;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objCreate = this.factory.create(null, this);
        return objCreate;
    }
}
