package app.camera;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.maps.v_2;

/**
 * Maps a v_2 viewport to a CameraPosition.
 */
public interface CameraPositionProvider {
    CameraPosition computeCameraPosition(v_2 viewport);
}
