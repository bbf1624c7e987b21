/*
 * Carries RecordRefresher.refreshRecords across suspensions as a Kotlin coroutine continuation.
 * Its mutable fields hold values that must survive a suspension, and label records the resume
 * point.
 */
package app.ui2;

import app.core.ScopedRequest;
import app.model2.FamilyLocation;
import app.model2.FamilyMemberLocation;
import java.time.Instant;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuation
extends ContinuationImpl {
    public ScopedRequest collector;
    public FamilyLocation entry;
    public Object result;
    public Instant end;
    public int label;
    public Instant start;
    public FamilyMemberLocation session;
    public final RecordRefresher owner;
    public Iterator iterator;

    public FlowCollectContinuation(RecordRefresher recordRefresher, ContinuationImpl $completion) {
        super($completion);
        this.owner = recordRefresher;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Setting the sign bit of label marks this call as a resumption with this continuation,
        // not a fresh start. Only the continuation carries state here; the first argument is null.
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshRecords(null, (Continuation)this);
    }
}
