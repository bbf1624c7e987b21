// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which is not served to this
// build. It has only the members that the project calls, under the real names; its detector finds no
// faces, so analysis reports an empty face list.
package com.google.mlkit.vision.face;

import android.graphics.Rect;
import android.util.SparseArray;

/** A detected face. The stand-in detector never makes one. */
public class Face {
  private final Rect boundingBox;
  private final float headEulerAngleY;
  private final float headEulerAngleZ;
  private final SparseArray<FaceLandmark> landmarks;

  Face(Rect boundingBox, float headEulerAngleY, float headEulerAngleZ, SparseArray<FaceLandmark> landmarks) {
    this.boundingBox = boundingBox;
    this.headEulerAngleY = headEulerAngleY;
    this.headEulerAngleZ = headEulerAngleZ;
    this.landmarks = landmarks;
  }

  /** The face's box in the image's pixel coordinates. */
  public Rect getBoundingBox() {
    return boundingBox;
  }

  /** Rotation about the vertical axis (yaw), in degrees. */
  public float getHeadEulerAngleY() {
    return headEulerAngleY;
  }

  /** Rotation in the image plane (roll), in degrees. */
  public float getHeadEulerAngleZ() {
    return headEulerAngleZ;
  }

  /** The landmark of the given FaceLandmark type, or null when it was not found. */
  public FaceLandmark getLandmark(int landmarkType) {
    return landmarks.get(landmarkType);
  }
}
