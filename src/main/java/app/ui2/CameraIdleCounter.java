/*
 * Counts MapLibre camera-idle events by adding one to an int state each time the camera settles.
 */
package app.ui2;

public final class CameraIdleCounter implements org.maplibre.android.maps.MapLibreMap.OnCameraIdleListener {
    public final androidx.compose.runtime.MutableState counterState;

    public CameraIdleCounter(androidx.compose.runtime.MutableState mutableState) {
        this.counterState = mutableState;
    }

    @Override
    public final void onCameraIdle() {
        java.lang.Object value = this.counterState.getValue();
        // counterState is read again on every callback, so a newly stored MapBoundsController gets
        // the next count; a value of another type throws ClassCastException.
        androidx.compose.runtime.MutableIntState intState = ((app.ui2.MapBoundsController) value).getReadyGate();
        intState.setIntValue(intState.getIntValue() + 1);
    }
}
