package app.ui2;

public final class CameraIdleCounter implements org.maplibre.android.maps.r_2 {
    public final p1.t0_2 counterState;

    public CameraIdleCounter(p1.t0_2 mutableState) {
        this.counterState = mutableState;
    }

    @Override
    public final void c() {
        app.core.ImageCache imageCache = app.ui2.MapDefaults.imageCache;
        java.lang.Object value = this.counterState.getValue();
        p1.z0_2 intState = ((app.ui2.MapBoundsController) value).readyGate;
        // Each call raises readyGate by one, e.g. 2 becomes 3. counterState must hold a
        // MapBoundsController, or the cast throws.
        intState.h(intState.f() + 1);
    }
}
