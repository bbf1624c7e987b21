/*
 * Continuation for the static FetchSource.fetch: on resume the result goes into result, not value,
 * label gets its sign bit set, and fetch is re-entered with the stored source, 0 and this
 * continuation.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public int index;
    public String key;
    public Object value;
    public String name;
    public Object result;
    public int label;
    public final FetchSource source;

    public FetchContinuation(FetchSource source, ContinuationImpl completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FetchSource.fetch(this.source, 0, this);
    }
}
