/*
 * Holds map camera settings read from a TypedArray: zoom, a LatLng center built from two float
 * attributes, tilt and bearing.
 */
package app.camera;

import android.content.res.TypedArray;

import org.maplibre.android.geometry.LatLng;

public final class CameraOptions {
    public double zoom = -1.0d;
    public LatLng center;
    public double tilt = -1.0d;
    public double bearing = -1.0d;

    public CameraOptions(TypedArray typedArray) {
        // Without an array, zoom, tilt and bearing stay -1 and center stays null; with one, a
        // missing attribute yields 0 instead.
        if (typedArray != null) {
            this.zoom = typedArray.getFloat(7, 0.0f);
            double latitude = typedArray.getFloat(13, 0.0f);
            double longitude = typedArray.getFloat(14, 0.0f);
            this.center = new LatLng(latitude, longitude);
            typedArray.getFloat(8, 0.0f);
            this.tilt = typedArray.getFloat(15, 0.0f);
            typedArray.getFloat(12, 0.0f);
            typedArray.getFloat(9, 36.869896f);
            this.bearing = typedArray.getFloat(16, 0.0f);
        }
    }
}
