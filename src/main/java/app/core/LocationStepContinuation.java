/*
 * Keeps the LocationManager, delegate and BestFixListener of a suspended
 * LocationFinder.findLocation call so they survive suspension. invokeSuspend stores the resumed
 * value, ORs Integer.MIN_VALUE into flags and calls the static findLocation with the finder and
 * itself.
 */
package app.core;

import android.location.LocationManager;

import app.delegate.TaggedDelegate;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationStepContinuation extends ContinuationImpl {
    public LocationManager manager;
    public TaggedDelegate delegate;
    public BestFixListener listener;
    public Object result;
    public int flags;
    public final LocationFinder owner;

    public LocationStepContinuation(LocationFinder locationFinder, ContinuationImpl c) {
        super(c);
        this.owner = locationFinder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return LocationFinder.findLocation(owner, this);
    }
}
