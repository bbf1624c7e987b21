// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which is not served to this
// build. It has only the members that the project calls, under the real names; its detector finds no
// faces, so analysis reports an empty face list.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

/** One landmark of a face (by type: MOUTH_BOTTOM 0, LEFT_EYE 4, ... MOUTH_RIGHT 11). */
public class FaceLandmark {
  private final PointF position;

  FaceLandmark(PointF position) {
    this.position = position;
  }

  /** The position in the image's pixel coordinates. */
  public PointF getPosition() {
    return position;
  }
}
