/*
 * Resumes ContextUtils.refreshPlaces by passing itself back as the last argument, the only
 * non-null one. Its twenty public fields are mutable slots that travel with it between those
 * calls.
 */
package app.ui2;

import android.content.Context;
import app.core.FamilyPhotoSync;
import app.core.PlaceStore;
import app.model2.ApiClient2;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import app.compose.t0_2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Holds the suspended state of ContextUtils.refreshPlaces.
public final class PlacesRefreshTask extends ContinuationImpl {
    public String firstText;
    public String secondText;
    public Collection collection;
    public t0_2 loopState;
    public int index;
    public int count;
    public int total;
    public Context cart;
    public FamilyPhotoSync me;
    public PlaceStore store;
    public t0_2 placesByCategoryState;
    public t0_2 currentState;
    public t0_2 previousState;
    public PlacesUiState uiState;
    public ApiClient2 quest;
    public int sentryIfNotLE;
    public List sentryUnavailable;
    public Object trustListCallback;
    public Iterator trustStorePassword;
    public List trusted;

    public PlacesRefreshTask(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.trustListCallback = obj;
        // Saves the resumed result in trustListCallback and sets the sign bit of sentryIfNotLE.
        // With every other argument null, refreshPlaces can only find its inputs in this object.
        this.sentryIfNotLE |= Integer.MIN_VALUE;
        return ContextUtils.refreshPlaces(null, null, null, null, null, null, null, null, null, null, null, this);
    }
}
