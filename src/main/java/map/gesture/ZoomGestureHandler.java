/*
 * Turns pointer movement into zoom changes on a MapLibre map, either in normal mode or in a pivot
 * mode that measures only vertical distance from pivot. onTouch passes each event to the base
 * class and to a GestureDetector. updateScale measures how far apart the pointers are and compares
 * that with the previous event to get a scale factor. It then either applies that step to a
 * running gesture or decides whether a gesture may begin. endGesture re-enables the shove or
 * rotate handler that a begin may have disabled. It then calls uiController.c() or starts a zoom
 * animation whose length grows with |focusX| + |focusY|.
 */
package map.gesture;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.HashSet;
import java.util.Iterator;

import org.maplibre.android.maps.d_2;
import org.maplibre.android.maps.j0_2;
import org.maplibre.android.maps.k0_2;
import org.maplibre.android.maps.k_2;
import org.maplibre.android.maps.o_2;

import app.model2.StringUtils;

// Handles scale (zoom) gestures on the map.
public final class ZoomGestureHandler extends BatchRecord {
    /**
     * Receives every event that onTouch handles, even when the base class consumed it.
     */
    public final GestureDetector detector;
    /**
     * These hold the doubled sums of each pointer's absolute distance from the anchor point,
     * rebuilt on each updateScale call.
     */
    public float sumDeltaY;
    public float sumDeltaX;
    /**
     * Pointer spread: the vertical sum alone in pivot mode, otherwise hypot of both sums.
     */
    public float currentSpan;
    public float spanChange;
    public float scaleFactor;
    /**
     * True when the last factor was below 1; endGesture uses it to point the animation the other
     * way.
     */
    public boolean scalingOut;
    /**
     * A value of 0 marks a fresh gesture, and the first measured span is stored here.
     */
    public float initialSpan;
    /**
     * Span of the previous event; a value of 0 or below keeps the step's factor at 1.
     */
    public float lastSpan;
    public float spanThreshold;
    public PointF pivot;
    /**
     * Selects the vertical pivot mode. endGesture clears it, and onTouch clears it when no gesture
     * is running.
     */
    public boolean useFocusPivot;

    public ZoomGestureHandler(Context context, ActionHandler handler) {
        super(context, handler);
        ScaleListener listener = new ScaleListener(this);
        detector = new GestureDetector(context, listener);
    }

    @Override
    public final int getGestureMode() {
        // Returns mode 2 only while a gesture runs outside pivot mode, and 1 otherwise.
        if (inProgress && !useFocusPivot) {
            return 2;
        }
        return 1;
    }

    @Override
    public final HashSet getSupportedStates() {
        return SUPPORTED_STATES;
    }

    @Override
    public final boolean shouldIntercept() {
        // && binds before ||, so this reads super.shouldIntercept() || (not pivot mode && fewer
        // than two pointers).
        return super.shouldIntercept() || !useFocusPivot && pointers.size() < 2;
    }

    @Override
    public final boolean updateScale() {
        float scale = 1.0F;
        boolean intercept = false;
        // Protect us from weird multi finger zoom cases
        if (inProgress && useFocusPivot && pointers.size() > 1) {
            // Returns false and leaves lastSpan unchanged.
            endGesture();
            return intercept;
        }

        PointF vPoint;
        if (useFocusPivot) {
            vPoint = pivot;
        } else {
            vPoint = focusPoint;
        }

        sumDeltaX = 0.0F;
        sumDeltaY = 0.0F;
        // Example: pointers at x 100 and 300 around an anchor at x 200 add 100 + 100, giving 200,
        // which doubling makes 400.
        for (int i = 0; i < pointers.size(); i++) {
            sumDeltaX += Math.abs(currentEvent.getX(i) - vPoint.x);
            sumDeltaY += Math.abs(currentEvent.getY(i) - vPoint.y);
        }

        sumDeltaX *= 2.0F;
        sumDeltaY *= 2.0F;
        float dX = sumDeltaX;
        float dY = sumDeltaY;

        if (useFocusPivot) {
            currentSpan = dY;
        } else {
            // Example: sums of 300 and 400 give a span of 500.
            currentSpan = (float) Math.hypot(dX, dY);
        }

        // If this is the start of a gesture.
        if (initialSpan == 0.0F) {
            // Only the first call after reset finds 0 here, so later spanChange values measure
            // distance from that first span.
            initialSpan = currentSpan;
        }

        spanChange = Math.abs(initialSpan - currentSpan);

        // Calculate the scale between consecutive events
        if (useFocusPivot) {
            // Are we pinching up at all ?
            boolean over = currentEvent.getY() < pivot.y && currentSpan < lastSpan
                    || currentEvent.getY() > pivot.y && currentSpan > lastSpan;

            // Example: lastSpan 200 and currentSpan 220 give |1 - 1.1| * 0.5 = 0.05. The scale is
            // then 1.05 when over is true and 0.95 otherwise.
            float dampenBy = 1.0F - currentSpan / lastSpan;
            dampenBy = Math.abs(dampenBy) * 0.5F;
            // With lastSpan at 0, the float division above yields a non-finite value rather than
            // an exception, and this check keeps scale at 1.
            if (!(lastSpan <= 0.0F)) {
                if (over) {
                    scale = 1.0F + dampenBy;
                } else {
                    scale = 1.0F - dampenBy;
                }
            }
        } else if (lastSpan > 0.0F) {
            // Example: spans of 400 and then 500 give 1.25.
            scale = currentSpan / lastSpan;
        }

        scaleFactor = scale;
        scalingOut = scaleFactor < 1.0F;

        if (inProgress && currentSpan > 0.0F) {
            k_2 mgr = (k_2) map;
            o_2 uiController = mgr.i;
            d_2 animator = uiController.e;
            j0_2 projection = uiController.a;
            k0_2 settings = uiController.c;

            animator.b(1);
            PointF focalPoint = mgr.a(this);
            if (mgr.e) {
                // Shove mode
                double span = Math.abs(currentEvent.getY() - uiController.m.y);
                boolean isScalingUp = currentEvent.getY() < uiController.m.y;
                double offsetY = span - 0.0;
                double offsetX = mgr.g - 0.0;
                // Example: a vertical distance of 300 with mgr.g at 1200 gives 300 / 1200 * 4 =
                // 1.0. That amount is subtracted from mgr.h when the touch is above m.y and added
                // otherwise.
                double zoomDelta = offsetY / offsetX * 4.0 + 0.0;
                double targetZoom = isScalingUp ? mgr.h - zoomDelta : mgr.h + zoomDelta;
                projection.i(targetZoom * settings.v, focalPoint);
            } else {
                // Passes log base pi/2 of scaleFactor times 0.65 times settings.v. A factor of
                // 1.25 gives about 0.494 * 0.65 = 0.321 times v, and a factor below 1 gives a
                // negative value.
                projection.j(Math.log(scaleFactor) / Math.log(1.5707963267948966) * 0.6499999761581421 * settings.v,
                        focalPoint);
            }
            // Any registered listener fails here
            Iterator iterator = uiController.k.iterator();
            if (iterator.hasNext()) {
                throw StringUtils.failOnNext(iterator);
            }
            // Stores this step's span change, which endGesture divides by c to decide whether to
            // animate.
            mgr.f = Math.abs(currentSpan - lastSpan);
            intercept = true;
        } else if (isStateSupported(useFocusPivot ? 15 : 1) && spanChange >= spanThreshold) {
            // Begin mode
            k_2 mgr = (k_2) map;
            o_2 uiController = mgr.i;
            j0_2 projection = uiController.a;
            k0_2 settings = uiController.c;

            // Exactly one pointer selects the shove path. endGesture reads this flag to choose
            // which handler to re-enable.
            mgr.e = pointers.size() == 1;

            // Any break out of this block leaves intercept false, so notifyListener is skipped and
            // false is returned, but lastSpan is still updated.
            begin:
            {
                if (settings.l) {
                    // Initialize our shove mode tracking
                    if (mgr.e) {
                        if (!settings.p) {
                            break begin;
                        }
                        ShoveGestureHandler detector = (ShoveGestureHandler) uiController.n.h;
                        detector.enabled = false;
                        if (detector.inProgress) {
                            detector.interrupted = true;
                        }
                    } else {
                        // Did we really move our fingers apart or did we move them to the same place
                        if (!(lastSpan > 0.0F)) {
                            break begin;
                        }
                        double currentTime = currentEvent.getEventTime();
                        double previousTime = previousEvent.getEventTime();
                        // Equal event times would make the velocity below divide by zero.
                        if (currentTime == previousTime) {
                            break begin;
                        }
                        // Span change per millisecond of event time: 30 over 10 ms gives 3.0,
                        // which must reach mgr.a.
                        double spanVelocity = Math.abs(currentSpan - lastSpan) / (currentTime - previousTime);
                        if (spanVelocity < mgr.a) {
                            break begin;
                        }
                        RotateGestureHandler rotateDetector = (RotateGestureHandler) uiController.n.e;
                        if (!rotateDetector.inProgress) {
                            // When rotation has already moved past 0.4 and the pinch is slower
                            // than mgr.b, no zoom begins.
                            if (Math.abs(rotateDetector.rotationDelta) > 0.4 && spanVelocity < mgr.b) {
                                break begin;
                            }
                            if (settings.t) {
                                // Disable concurrent rotate gestures
                                RotateGestureHandler detector = (RotateGestureHandler) uiController.n.e;
                                detector.enabled = false;
                                if (detector.inProgress) {
                                    detector.interrupted = true;
                                }
                            }
                        }
                    }
                    // Stores the screen height and projection.d() in mgr.g and mgr.h; the shove
                    // branch above reads both on later events.
                    mgr.g = Resources.getSystem().getDisplayMetrics().heightPixels;
                    mgr.h = projection.d();
                    if (uiController.d()) {
                        projection.b();
                    }
                    // Any registered listener fails here
                    Iterator iterator = uiController.k.iterator();
                    if (iterator.hasNext()) {
                        throw StringUtils.failOnNext(iterator);
                    }
                    mgr.f = Math.abs(currentSpan - lastSpan);
                    intercept = true;
                }
            }
            if (intercept) {
                notifyListener();
            }
        }
        // Runs on every path except the early return, so the next ratio compares against this
        // event.
        lastSpan = currentSpan;
        return intercept;
    }

    @Override
    public final void endGesture() {
        super.endGesture();
        k_2 mgr = (k_2) map;
        float sx = this.focusX;
        float sy = this.focusY;
        o_2 uiController = mgr.i;
        if (mgr.e) {
            ((ShoveGestureHandler) uiController.n.h).enabled = true;
        } else {
            ((RotateGestureHandler) uiController.n.e).enabled = true;
        }
        // Any registered listener fails here
        Iterator iterator = uiController.k.iterator();
        if (iterator.hasNext()) {
            throw StringUtils.failOnNext(iterator);
        }
        // c adds |focusX| and |focusY|, read after super.endGesture.
        float c = Math.abs(sx) + Math.abs(sy);
        // When settings.c.q is false, c is below mgr.c, or mgr.f / c is below mgr.d, it calls
        // uiController.c() instead of starting an animation.
        if (!uiController.c.q || c < mgr.c || mgr.f / c < mgr.d) {
            uiController.c();
        } else {
            double maximumFlingVelocity = 2.5;
            // Example: c of 4000 gives 4000 * 2.5 * 0.0001 = 1.0, while c of 20000 gives 5.0,
            // which is capped at 2.5.
            double flingVelocityDampingFactor = 0.0001;

            // Cap fling velocity at maximum value
            // Velocity gets factored by damping
            double velocity = Math.max(0.0,
                    Math.min(maximumFlingVelocity, c * maximumFlingVelocity * flingVelocityDampingFactor));

            // Invert velocity for zooming out
            double direction = scalingOut ? -velocity : velocity;
            double zoom = uiController.a.d();
            PointF focalPoint = mgr.a(this);
            double absValue = Math.abs(direction);
            double baseDuration = 150.0;
            double scalingFactor = 2.0;
            double inverseExponentialFactor = 1.0 / Math.pow(Math.E, scalingFactor);
            double adjustedAbsValue = inverseExponentialFactor + absValue;
            double logarithmicFactor = Math.log(adjustedAbsValue);
            double updatedLogarithmicFactor = logarithmicFactor + scalingFactor;
            double durationAdjustment = updatedLogarithmicFactor * baseDuration;
            // Duration is (ln(e^-2 + |v|) + 2) * 150. A v of 1.0 gives (0.127 + 2) * 150,
            // truncated to 319, and a v of 2.5 gives 445.
            long duration = (long) durationAdjustment;

            uiController.o = uiController.b(zoom, direction, focalPoint, duration);
            uiController.e(uiController.o);
        }
        // Clearing this means the next gesture starts in normal mode unless pivot mode is set
        // again.
        useFocusPivot = false;
    }

    @Override
    public final boolean onTouch(MotionEvent event) {
        int count = event.getActionMasked();
        if (useFocusPivot) {
            // In pivot mode, a second finger or a cancel interrupts a running gesture, or leaves
            // pivot mode when no gesture is running.
            if (count == MotionEvent.ACTION_POINTER_DOWN || count == MotionEvent.ACTION_CANCEL) {
                if (inProgress) {
                    interrupted = true;
                } else {
                    useFocusPivot = false;
                }
            } else if (!inProgress && count == MotionEvent.ACTION_UP) {
                useFocusPivot = false;
            }
        }
        // The non-short-circuit | below makes the detector see every event even when this call
        // returns true.
        boolean ret = super.onTouch(event);

        // Forward events to the gesture detector
        return detector.onTouchEvent(event) | ret;
    }

    @Override
    public final void reset() {
        // With the spans zeroed, the next updateScale treats its span as initialSpan and keeps
        // that step's factor at 1.
        initialSpan = 0.0F;
        spanChange = 0.0F;
        currentSpan = 0.0F;
        lastSpan = 0.0F;
        scaleFactor = 1.0F;
    }

    /**
     * Holds states 1 and 15, which updateScale passes to isStateSupported for normal and pivot
     * mode.
     */
    public static final HashSet SUPPORTED_STATES = new HashSet<>();

    static {
        SUPPORTED_STATES.add(1);
        SUPPORTED_STATES.add(15);
    }
}
