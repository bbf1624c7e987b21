/*
 * Frame for ServiceHolder.reverseGeocode: on resume it stores the value, sets bit 31 of flags and
 * calls reverseGeocode again with both coordinates 0.0 and itself.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.version.ServiceHolder;

public final class GeoStepContinuation extends ContinuationImpl {
    public Object result;
    public int flags;
    public final ServiceHolder owner;

    public GeoStepContinuation(ServiceHolder serviceHolder, ContinuationImpl c) {
        super(c);
        this.owner = serviceHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return owner.reverseGeocode(0.0, 0.0, this);
    }
}
