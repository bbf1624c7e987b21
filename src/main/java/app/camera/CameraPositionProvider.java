package app.camera;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.maps.MapLibreMap;

/**
 * Maps a MapLibreMap to a CameraPosition.
 */
public interface CameraPositionProvider {
    CameraPosition computeCameraPosition(MapLibreMap viewport);
}
