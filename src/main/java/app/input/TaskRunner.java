/*
 * Wraps a deferred action as a Runnable. The kind decides how target is cast and what is done with
 * the int argument. The first constructor fixes kind at 1, while the second accepts any kind, and
 * kinds other than 0 to 3 fall to the default case. The kinds cover an IntConsumer callback, an
 * event sent to a j0_2 dispatcher, a Surface blank check that logs and notifies listeners, a y1_2
 * controller update and a yb.s_2 refresh.
 */
package app.input;

import android.os.Looper;

import com.amap.agenui.render.surface.ISurfaceManagerListener;
import com.amap.agenui.render.surface.Surface;
import com.amap.agenui.render.surface.SurfaceManager;
import com.amap.agenui.render.utils.AGenUILogger;

import d3.y1_2;

import d7.i0_2;
import d7.o0_2;

import app.model2.StringUtils;

import h7.j0_2;
import h7.v_2;
import h7.x_2;

import app.tasks.ActionListener;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntConsumer;

public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object target;
    public final int argument;

    /**
     * Fixes kind at 1, so run treats target as a j0_2.
     */
    public TaskRunner(j0_2 target, int argument, boolean z) {
        kind = 1;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((IntConsumer) target).accept(argument);
                return;
            case 1:
                {
                    j0_2 player = (j0_2) target;
                    int index = argument;
                    i7.d_2 dispatcher = player.L;
                    int id = ((h7.a_2) player.a[index].e).b;
                    dispatcher.H(dispatcher.G(), 1033, new ActionListener(9));
                    return;
                }
            case 2:
                {
                    Surface surface = (Surface) target;
                    int minCount = argument;
                    // A Surface with its i flag set skips the check and notifies no listeners.
                    if (!surface.i) {
                        // A one-element array lets Surface.d add to the count in place. With
                        // minCount 3 and a count of 2, the surface is reported as blank.
                        int[] count = {0};
                        Surface.d(surface.j, count, minCount);
                        boolean blank = count[0] < minCount;
                        if (blank) {
                            StringBuilder builder = new StringBuilder("BlankCheck: componentCount=");
                            StringUtils.appendInts(builder, count[0], " < minCount=", minCount, ", surfaceId=");
                            AGenUILogger.w("Surface", builder.append(surface.a).toString());
                        } else if (AGenUILogger.isLoggingEnabled()) {
                            AGenUILogger.d("Surface",
                                    "BlankCheck: pass, componentCount=" + count[0] + ", surfaceId=" + surface.a);
                        }
                        com.amap.agenui.render.component.h_2 component = surface.g;
                        String surfaceId = surface.a;
                        SurfaceManager manager = (SurfaceManager) ((b.k_2) component).b;
                        Surface current = manager.getSurface(surfaceId);
                        // Each listener is called inside its own try block, so one that throws is
                        // logged and the rest still receive the same blank result.
                        for (ISurfaceManagerListener listener : (CopyOnWriteArrayList<ISurfaceManagerListener>) manager.d) {
                            try {
                                listener.onBlankCheckResult(current, blank);
                            } catch (Exception e) {
                                AGenUILogger.e("SurfaceManager", "notifyBlankCheckResult: listener threw exception", e);
                            }
                        }
                    }
                    return;
                }
            case 3:
                {
                    j7.u_2 owner = (j7.u_2) target;
                    int index = argument;
                    x_2 holder = owner.b;
                    String tag = o0_2.a;
                    y1_2 controller = holder.a.D;
                    v_2 update = new v_2(index);
                    // fk.b_2.D is given whether the current thread's looper is the controller's
                    // looper, before b is incremented and the update is queued.
                    fk.b_2.D(Looper.myLooper() == ((i0_2) controller.d).a.getLooper());
                    controller.b++;
                    controller.N(new b7.h_2(6, controller, update));
                    Integer current = (Integer) controller.f;
                    controller.X(index);
                    return;
                }
            default:
                {
                    yb.s_2 view = (yb.s_2) target;
                    // e(argument) runs before invalidate(), so the invalidation follows the new
                    // value.
                    view.e(argument);
                    view.invalidate();
                    return;
                }
        }
    }

    /**
     * Takes kind as given: 0 expects an IntConsumer, 1 a j0_2, 2 a Surface, 3 a j7.u_2, and any
     * other kind a yb.s_2.
     */
    public TaskRunner(Object target, int argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
