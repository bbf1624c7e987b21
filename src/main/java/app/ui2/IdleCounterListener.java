/*
 * MapLibre callback whose a() adds one to the ready gate of the MapBoundsController held in
 * $viewportState.
 */
package app.ui2;

import app.core.ImageCache;
import org.maplibre.android.maps.s_2;
import app.compose.t0_2;
import app.compose.z0_2;

public final class IdleCounterListener implements s_2 {
    public final t0_2 $viewportState;

    public IdleCounterListener(t0_2 mutableState) {
        this.$viewportState = mutableState;
    }

    @Override
    public final void a() {
        // Reads PlacesMap.imageCache, which forces its class initialization.
        ImageCache imageCache = PlacesMap.imageCache;
        MapBoundsController boundsController = (MapBoundsController) this.$viewportState.getValue();
        z0_2 readyGate = boundsController.readyGate;
        // f() supplies the current value and h stores that value plus one, as two separate calls.
        readyGate.h(readyGate.f() + 1);
    }
}
