/*
 * Prepares a freshly supplied map object and publishes it. Three flags on map.b are switched off,
 * and three counter listeners that all share touchState are added to lists on map.e. Only then is
 * the map stored in mapReady.
 */
package app.ui2;

import app.core.MapStyle;

public final class MapListenerInstaller {
    public final p1.t0_2 mapReady;
    public final p1.t0_2 touchState;
    public MapListenerInstaller(p1.t0_2 state, p1.t0_2 handle) {
        this.touchState = state;
        this.mapReady = handle;
    }

    public final void installListeners(org.maplibre.android.maps.v_2 map) {
        map.b.d(false);
        map.b.e(false);
        map.b.k = false;
        p1.t0_2 touchState = this.touchState;
        IdleCounterListener listener = new IdleCounterListener(touchState);
        org.maplibre.android.maps.d_2 events = map.e;
        events.f.add(listener);
        MoveCounterListener predicate0 = new MoveCounterListener(touchState);
        events.d.add(predicate0);
        CameraIdleCounter idleListener = new CameraIdleCounter(touchState);
        events.g.add(idleListener);
        MapStyle unusedStyle = MapDefaults.style;
        // Stored last, so anything reading mapReady gets a map whose listeners are already
        // attached.
        this.mapReady.setValue(map);
    }
}
