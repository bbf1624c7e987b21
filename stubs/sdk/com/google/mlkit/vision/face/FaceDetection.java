// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which is not served to this
// build. It has only the members that the project calls, under the real names; its detector finds no
// faces, so analysis reports an empty face list.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import java.util.Collections;
import java.util.List;

/** Makes face detectors. */
public final class FaceDetection {
  private FaceDetection() {}

  /** A detector with the given options; the stand-in's finds no faces in any image. */
  public static FaceDetector getClient(FaceDetectorOptions options) {
    return new FaceDetector() {
      @Override
      public Task<List<Face>> process(InputImage image) {
        return Tasks.forResult(Collections.<Face>emptyList());
      }

      @Override
      public void close() {}
    };
  }
}
