// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which is not served to this
// build. It has only the members that the project calls, under the real names; its detector finds no
// faces, so analysis reports an empty face list.
package com.google.mlkit.vision.face;

/** The options of a face detector. */
public class FaceDetectorOptions {
  public static final int LANDMARK_MODE_NONE = 1;
  public static final int LANDMARK_MODE_ALL = 2;

  private final int landmarkMode;

  private FaceDetectorOptions(int landmarkMode) {
    this.landmarkMode = landmarkMode;
  }

  public static class Builder {
    private int landmarkMode = LANDMARK_MODE_NONE;

    public Builder setLandmarkMode(int landmarkMode) {
      this.landmarkMode = landmarkMode;
      return this;
    }

    public FaceDetectorOptions build() {
      return new FaceDetectorOptions(landmarkMode);
    }
  }
}
