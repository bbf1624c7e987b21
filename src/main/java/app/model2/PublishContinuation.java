/*
 * Continuation for PublishService.publish with an extra items list field; invokeSuspend stores the
 * resume result, sets label's sign bit and calls publish with a null argument and itself.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class PublishContinuation extends ContinuationImpl {
    public List items;
    public Object value;
    public int label;
    public final PublishService service;

    public PublishContinuation(PublishService service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.publish(null, this);
    }
}
