/*
 * One object answers many unrelated callback and factory interfaces: scroll and seek hooks, socket
 * adapters, text recognition mapping and an image shimmer effect. The int type fixed at
 * construction is its only state, and only construct, zza and toString read it. The vision
 * pipeline methods keep no native state: the handle methods give 1, stop reports true, and the
 * frame methods ignore their inputs and return ChunkReadyEvent's zbl result. animateImage is the
 * one method with layered work, stacking two overlay views and three animators on an image.
 */
package app.overlay;

import anim.AnimationUpdateListener;
import app.shimmer.ShimmerEndListener;
import app.shimmer.ShimmerGlowView;
import app.shimmer.ShimmerHighlightView;
import app.text.ProtoLine;
import app.text.ProtoTextBlock;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import checks.NullChecks;

import classify.ClassifierFactory;

import codec.Decoder;

import collect.CollectionConstructor;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbk;
import com.google.android.gms.internal.mlkit_vision_text_common.zzr;
import com.google.android.gms.internal.mlkit_vision_text_common.zzu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzv;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvd;
import com.google.android.gms.internal.mlkit_vision_text_common.zzy;
import com.google.firebase.perf.session.SessionManager;

import events.EventMetadata;

import extract.DataReader;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekMap.Unseekable;

import frames.SingleFrameSourceProvider;

import androidx.compose.ui.graphics.LinearGradient;

import images.ImageAccessor;

import inject.InstanceProvider;

import layout.OverlayLayoutListener;

import logging.EventLogger;

import perf.log.LogBuffer;

import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter.Factory;

import recognition.TextRecognitionDefaults;

import search.SearchQuery;

import seek.SeekHandler;

import semantics.SemanticsSource;

import stream.ChunkReadyEvent;

import task.dispatch.DispatchRunnable;

import kotlin.text.StringsKt;

import tracking.Tracker;

import vision.GeometryUtils;
import vision.ScrollFeedbackListener;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSocket;

public final class TypedHandler implements ScrollFeedbackListener, EventMetadata, Tracker, com.google.android.libraries.vision.visionkit.pipeline.alt.a_2, SingleFrameSourceProvider, ImageAccessor, zzu, EventLogger, SearchQuery, ClassifierFactory, org.maplibre.android.maps.e_2, InstanceProvider, Decoder, CollectionConstructor, SemanticsSource, SeekHandler, Factory {

  /**
   * Read by construct (17), zza (10) and toString (4); any other value takes each switch's default
   * branch.
   */
  public final int type;

  public TypedHandler(int i) {
    this.type = i;
  }

  // Start and end are packed (0, x) and (0, y) offsets.
  public static LinearGradient createAnchoredRect(List list, float x, float y, int i) {
    // Bit 1 of i acts as a default flag: i = 2 or 3 forces x to 0, while i = 1 keeps the caller's
    // x.
    if ((i & 2) != 0) {
      x = 0.0f;
    }
    // Masking the low half to 32 bits stops a negative x from sign-extending over the high half;
    // for x = 1.0f this gives 0x000000003F800000.
    long start = (((long) Float.floatToRawIntBits(0.0f)) << 32) | (((long) Float.floatToRawIntBits(x)) & 4294967295L);
    long end = (((long) Float.floatToRawIntBits(0.0f)) << 32) | (((long) Float.floatToRawIntBits(y)) & 4294967295L);
    return new LinearGradient(list, start, end);
  }

  @Override
  public Object get() {
    // Ignores type and fails here, not in the caller, if the SessionManager singleton is missing.
    SessionManager sharedInstance = SessionManager.getInstance();
    NullChecks.checkNotNull(sharedInstance);
    return sharedInstance;
  }

  // Keeps the first and the last 512 frames of an overly long stack trace.
  @Override
  public StackTraceElement[] trim(StackTraceElement[] stackTrace) {
    // Arrays of up to 1024 frames come back as the same array; for 1500 frames, indices 0–511 and
    // 988–1499 are kept and the 476 between are dropped.
    if (stackTrace.length <= 1024) {
      return stackTrace;
    }
    StackTraceElement[] stackTK = new StackTraceElement[1024];
    System.arraycopy(stackTrace, 0, stackTK, 0, 512);
    System.arraycopy(stackTrace, stackTrace.length - 512, stackTK, 512, 512);
    return stackTK;
  }

  @Override
  public boolean matchesSocket(SSLSocket sslSocket) {
    // Case-sensitive prefix test on the runtime class name, so a subclass in another package does
    // not match.
    return StringsKt.startsWith(sslSocket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
  }

  @Override
  public Object construct() {
    // Type 17 gives a TreeSet, whose elements must be mutually comparable; every other type gives
    // a ConcurrentHashMap, which rejects null keys and values.
    switch (type) {
      case 17: return new TreeSet<>();
      default: return new ConcurrentHashMap<>();
    }
  }

  public TypedHandler(Object obj, int i) {
    this.type = i;
  }

  @Override
  public byte[] processBitmap(long nativeModule, long nativeFrame, android.graphics.Bitmap bitmap, int i, int i2, int i3, int i4) {
    return ChunkReadyEvent.getInstance().zbl();
  }

  @Override
  public void start(long handle) {
  }

  @Override
  public long initialize(byte[] config, long frameManager, long frameBufferReleaseCallback, long resultsCallback, long isolationCallback, long options) {
    // Each initialize method returns the fixed handle 1 and records nothing, so handles later
    // passed to start, stop, close or waitUntilIdle mean nothing here.
    return 1L;
  }

  @Override
  public void close(long pipeline, long frameManager, long frameBufferReleaseCallback, long resultsCallback, long isolationCallback) {
  }

  @Override
  public long initializeIsolationCallback() {
    return 1L;
  }

  @Override
  public long initializeResultsCallback() {
    return 1L;
  }

  @Override
  public long initializeFrameManager() {
    return 1L;
  }

  @Override
  public byte[] process(long nativeModule, long nativeFrame, long packedTimestampMicros, byte[] yuv, int width, int height, int rotation, int format) {
    return ChunkReadyEvent.getInstance().zbl();
  }

  @Override
  public byte[] processYuvFrame(long nativeModule, long nativeFrame, ByteBuffer yPlane, ByteBuffer uPlane, ByteBuffer vPlane, int yRowStride, int uvPixelStride, int uvRowStride, int format, int width, int height) {
    return ChunkReadyEvent.getInstance().zbl();
  }

  @Override
  public long initializeFrameBufferReleaseCallback(long handle) {
    return 1L;
  }

  @Override
  public void waitUntilIdle(long handle) {
  }

  @Override
  public boolean stop(long handle) {
    return true;
  }

  @Override
  public void onScrollLimit(int x, int y, int deltaX, boolean overScroller) {
  }

  @Override
  public void onScrollProgress(int x, int y, int deltaX, int deltaY) {
  }

  @Override
  public void zba() {
  }

  @Override
  public SeekMap createSeekIndex() {
    // Long.MIN_VALUE + 1 is media3's unset-time marker, so the map reports an unknown duration.
    return new Unseekable(-9223372036854775807L);
  }

  @Override
  public Object newInstance() {
    return new LogBuffer(16);
  }

  @Override
  public Object zza(Object obj) {
    // Type 10 wraps a zzvd as a ProtoLine with zzb as its confidence; any other type expects a
    // zzr, so a mismatched object throws ClassCastException.
    switch (type) {
      case 10: {
        zzvd source = (zzvd) obj;
        float confidence = source.zzb();
        source.zza();
        ProtoLine line = new ProtoLine(source, confidence);
        return line;
      }
      default: {
        zzr source = (zzr) obj;
        zzv defaults = TextRecognitionDefaults.DEFAULT;
        List points = GeometryUtils.toPointList(source.zzb);
        // When zzy.zzb returns true for the raw value, text becomes "" and language becomes "und",
        // the BCP 47 tag for an undetermined language.
        String text = zzy.zzb(source.zzd) ? "" : source.zzd;
        Rect rect = GeometryUtils.boundingRect(points);
        String language = zzy.zzb(source.zzf) ? "und" : source.zzf;
        float confidence = source.zzb.zze;
        zzbk.zzh();
        return new ProtoTextBlock(text, rect, points, language);
      }
    }
  }

  @Override
  public long read(DataReader input) {
    return 0xFFFFFFFFFFFFFFFFL;
  }

  @Override
  public long now() {
    return System.currentTimeMillis();
  }

  @Override
  public String toString() {
    switch (type) {
      case 4: return "CompositionErrorContext";
      default: return super.toString();
    }
  }

  @Override
  public void startSeek(long position) {
  }

  @Override
  public SocketAdapter createAdapter(SSLSocket sslSocket) throws java.lang.NoSuchMethodException {
    // Climbs the superclass chain from the socket's runtime class, comparing simple names only,
    // and wraps the first class named OpenSSLSocketImpl; a subclass costs one step per level.
    Class openSSLSocketClass;
    openSSLSocketClass = sslSocket.getClass();
    java.lang.Class cls = openSSLSocketClass;
    while (true) {
      if (cls.getSimpleName().equals("OpenSSLSocketImpl")) {
        return new AndroidSocketAdapter(cls);
      }
      cls = cls.getSuperclass();
      // Reaching Object's null superclass throws AssertionError rather than the declared
      // exception, naming the starting class.
      if (cls == null) {
        throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + openSSLSocketClass);
      }
    }
  }

  @Override
  public void logEvent(android.os.Bundle bundle) {
    // Level 3 is Log.DEBUG, so the message is written only when debug logging is on for the tag;
    // the bundle is never read.
    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
      Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
      return;
    }
  }

  // Plays a shimmer over the image once it has been laid out; retries after layout otherwise.
  public void animateImage(ImageView imageView) {
    int width = imageView.getWidth();
    int height = imageView.getHeight();
    // A zero size means the view is not laid out yet; the runnable is queued on the view and
    // nothing else is set up in this call.
    if (width <= 0 || height <= 0) {
      imageView.post(new DispatchRunnable(23, this, imageView));
      return;
    }
    ViewGroup parentLayout = (ViewGroup) imageView.getParent();
    // A detached view has no overlay to draw into, so it is left with its alpha and scale
    // unchanged.
    if (parentLayout == null) {
      return;
    }
    // The 0.98 scale equals settleScaleAnimator's start value, so the image does not jump when it
    // begins.
    imageView.setAlpha(1.0f);
    imageView.setScaleX(0.98f);
    imageView.setScaleY(0.98f);
    ShimmerGlowView shimmerGlowView = new ShimmerGlowView(imageView.getContext());
    shimmerGlowView.progress = 0.0f;
    shimmerGlowView.paint = new Paint(1);
    shimmerGlowView.matrix = new Matrix();
    ShimmerHighlightView shimmerHighlightView = new ShimmerHighlightView(imageView.getContext());
    shimmerHighlightView.progress = 0.0f;
    shimmerHighlightView.strength = 0.5f;
    shimmerHighlightView.paint = new Paint(1);
    shimmerHighlightView.matrix = new Matrix();
    ShimmerHighlightView.scaleColorAlpha(0.175f, -3360);
    ShimmerHighlightView.scaleColorAlpha(0.5f, -1);
    ShimmerHighlightView.scaleColorAlpha(0.15f, -2495489);
    ShimmerHighlightView.scaleColorAlpha(0.06f, -1);
    // ViewOverlay children are not laid out by the parent, so each is placed by hand on the
    // image's bounds, which are in parent coordinates.
    shimmerGlowView.layout(imageView.getLeft(), imageView.getTop(), imageView.getRight(), imageView.getBottom());
    shimmerHighlightView.layout(imageView.getLeft(), imageView.getTop(), imageView.getRight(), imageView.getBottom());
    parentLayout.getOverlay().add(shimmerGlowView);
    parentLayout.getOverlay().add(shimmerHighlightView);
    OverlayLayoutListener layoutChangeListener = new OverlayLayoutListener(1, shimmerGlowView, shimmerHighlightView);
    imageView.addOnLayoutChangeListener(layoutChangeListener);
    // All three animators last 1000 ms and start back to back; glow and highlight ease in and out,
    // while the scale decelerates and moves fastest at first.
    ValueAnimator shimmerAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    shimmerAnimator.setDuration(1000L);
    shimmerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    shimmerAnimator.addUpdateListener(new AnimationUpdateListener(shimmerGlowView, 2));
    ValueAnimator settleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    settleAnimator.setDuration(1000L);
    settleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    settleAnimator.addUpdateListener(new AnimationUpdateListener(shimmerHighlightView, 3));
    ValueAnimator settleScaleAnimator = ValueAnimator.ofFloat(0.98f, 1.0f);
    settleScaleAnimator.setDuration(1000L);
    settleScaleAnimator.setInterpolator(new DecelerateInterpolator());
    settleScaleAnimator.addUpdateListener(new AnimationUpdateListener(imageView, 4));
    ShimmerEndListener endListener = new ShimmerEndListener(imageView, layoutChangeListener, parentLayout, shimmerGlowView, shimmerHighlightView);
    // Only the glow animator carries the end listener, and since all three share one duration, its
    // end lines up with the others'.
    shimmerAnimator.addListener(endListener);
    shimmerAnimator.start();
    settleAnimator.start();
    settleScaleAnimator.start();
  }
}
