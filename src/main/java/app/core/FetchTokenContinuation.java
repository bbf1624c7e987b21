/*
 * Suspended state of SessionTokenFetcher2.fetchTokenInternal. Each resume stores the result and
 * flags the label, then calls fetchTokenInternal again with false and this object.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchTokenContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * No values are saved besides the result and label.
     */
    public final SessionTokenFetcher2 tokenFetcher;

    public FetchTokenContinuation(SessionTokenFetcher2 sessionTokenFetcher2, ContinuationImpl continuation) {
        super(continuation);
        this.tokenFetcher = sessionTokenFetcher2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objFetchTokenInternal = this.tokenFetcher.fetchTokenInternal(false, this);
        return objFetchTokenInternal;
    }
}
