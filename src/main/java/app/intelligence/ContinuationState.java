/*
 * Keeps the state of a suspended PackCatalogs.shouldRunBackgroundUpdate call so that call can be
 * entered again with it.
 */
package app.intelligence;

import kotlin.coroutines.jvm.internal.ContinuationImpl;



public final class ContinuationState extends ContinuationImpl {

    public PageCache pending;

    public Object result;

    public int stateBits;

    public final PackCatalogs owner;

    public ContinuationState(PackCatalogs packCatalogs, ContinuationImpl continuation) {
        super(continuation);
        this.owner = packCatalogs;
    }

    /**
     * Stores the resumed value, sets the sign bit of stateBits, then calls
     * shouldRunBackgroundUpdate again with a null first argument and this object as its
     * continuation.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return owner.shouldRunBackgroundUpdate(null, this);
    }
}
