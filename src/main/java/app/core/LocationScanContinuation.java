package app.core;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved frame for LocationLabelResolver.resolve; iterator and coordinates keep its loop
 * position.
 */
public final class LocationScanContinuation extends ContinuationImpl {
    public double latitude;
    public double longitude;
    public Iterator iterator;
    public Object result;
    public String name;
    public int resumeFlags;
    public final LocationLabelResolver resolver;

    public LocationScanContinuation(LocationLabelResolver locationLabelResolver, ContinuationImpl continuation) {
        super(continuation);
        resolver = locationLabelResolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The sign bit marks a resume, so resolve continues from this frame.
        resumeFlags |= Integer.MIN_VALUE;
        return resolver.resolve(null, this);
    }
}
