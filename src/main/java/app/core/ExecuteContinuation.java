/*
 * Saved state of RemoteService.execute. Resuming records the result, flags the label and calls
 * execute again with itself.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExecuteContinuation extends ContinuationImpl {
    /**
     * A RemoteService held across the suspension, separate from the final service field used for
     * the re-entry call.
     */
    public RemoteService savedService;
    public int label;
    public Object result;
    public final RemoteService service;

    public ExecuteContinuation(RemoteService remoteService, ContinuationImpl continuation) {
        super(continuation);
        this.service = remoteService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objExecute = this.service.execute(null, this);
        return objExecute;
    }
}
