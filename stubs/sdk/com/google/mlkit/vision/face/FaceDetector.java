// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which is not served to this
// build. It has only the members that the project calls, under the real names; its detector finds no
// faces, so analysis reports an empty face list.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import java.io.Closeable;
import java.util.List;

/** A face detector, made by FaceDetection.getClient. */
public interface FaceDetector extends Closeable {
  /** Detects the faces in the image; the task's result is the list of faces found. */
  Task<List<Face>> process(InputImage image);

  @Override
  void close();
}
