/*
 * Saved state for a suspended SessionController.resume, with a key string kept between steps. On
 * resume it stores the result, sets resultLabel's top bit and calls resume again with null and
 * itself.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public String key;
    public Object result;
    public int resultLabel;
    public final SessionController session;

    public ResumeContinuation(SessionController sessionController, ContinuationImpl continuation) {
        super(continuation);
        this.session = sessionController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.session.resume(null, this);
    }
}
