/*
 * Continuation for PublishService.export: on resume it records the result, flags label with its
 * sign bit and calls export again with a null argument and itself as continuation.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExportContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public final PublishService service;

    public ExportContinuation(PublishService service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.export(null, this);
    }
}
