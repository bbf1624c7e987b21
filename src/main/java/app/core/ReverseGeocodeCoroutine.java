/*
 * Suspend block that looks up at most one postal address for a fixed latitude and longitude
 * through Android's Geocoder. invoke makes a fresh copy through create, bound to the caller's
 * continuation, and runs it at once. invokeSuspend then makes a blocking getFromLocation call and
 * returns the first Address or null. An IOException from the geocoder leaves the block as an
 * undeclared exception through sneakyThrow.
 */
package app.core;

import android.location.Address;
import android.location.Geocoder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;

import java.io.IOException;
import java.util.List;

public final class ReverseGeocodeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final double latitude;
    public final double longitude;
    public final Geocoder geocoder;

    public ReverseGeocodeCoroutine(Geocoder geocoder, double d, double d2, Continuation continuation) {
        super(2, continuation);
        this.geocoder = geocoder;
        this.latitude = d;
        this.longitude = d2;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // The scope argument is only cast; the new instance carries the continuation and the fixed
        // coordinates.
        return ((ReverseGeocodeCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReverseGeocodeCoroutine(geocoder, this.latitude, this.longitude, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List<Address> list;
        // A failed Result passed in is rethrown before any lookup.
        ResultKt.throwOnFailure(obj);
        Geocoder geocoder = this.geocoder;
        double d = this.latitude;
        double d2 = this.longitude;
        try {
            // maxResults is 1, so the list holds at most one entry; the call blocks the calling
            // thread until the geocoder answers.
            list = geocoder.getFromLocation(d, d2, 1);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        // A null list and an empty list both give null.
        return list != null ? (Address) CollectionsKt.firstOrNull(list) : null;
    }

    // Rethrows a checked exception without declaring it, the way Kotlin code does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original exception object is thrown unchanged.
        throw (T) thrown;
    }
}
