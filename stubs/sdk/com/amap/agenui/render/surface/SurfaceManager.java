/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.surface;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.amap.agenui.AGenUI;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.h_2;
import com.amap.agenui.render.utils.AGenUILogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads a text stream of JSON messages, one a line (createSurface / beginRendering,
 * updateComponents / surfaceUpdate, updateDataModel / dataModelUpdate, deleteSurface), keeps each
 * surface's components and data model, and renders them as plain Android views into the surface's
 * container (see SurfaceRenderer). Listeners hear of created and deleted surfaces, user actions,
 * errors and the blank check at the end of each stream. Work runs on the main thread.
 */
public class SurfaceManager implements h_2 {
    /** The listeners, in the order they were added. */
    public final CopyOnWriteArrayList<ISurfaceManagerListener> d = new CopyOnWriteArrayList<>();

    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Surface> surfaces = new LinkedHashMap<>();
    /** Surfaces changed since they were last rendered. */
    private final Set<Surface> touched = new LinkedHashSet<>();
    /** Surfaces the current stream mentioned; the blank check at its end covers these. */
    private final Set<Surface> streamed = new LinkedHashSet<>();
    private final StringBuilder pending = new StringBuilder();
    private final SurfaceRenderer renderer;
    private final Runnable themeListener = new ThemeListener(this);
    private int badLines;
    private boolean destroyed;

    public SurfaceManager(Activity activity) {
        if (activity == null) throw new IllegalArgumentException("SurfaceManager needs an Activity");
        this.activity = activity;
        this.renderer = new SurfaceRenderer(this, activity);
        AGenUI.getInstance().addThemeListener(themeListener);
    }

    public void addListener(ISurfaceManagerListener listener) {
        if (listener != null) d.addIfAbsent(listener);
    }

    public void removeListener(ISurfaceManagerListener listener) {
        d.remove(listener);
    }

    public Surface getSurface(String surfaceId) {
        synchronized (surfaces) {
            return surfaces.get(surfaceId);
        }
    }

    /** Starts a new stream; text left over from an unfinished one is dropped. */
    public void beginTextStream() {
        onMain(() -> {
            pending.setLength(0);
            touched.clear();
            streamed.clear();
            badLines = 0;
        });
    }

    /** Takes the next piece of the stream; every complete line is applied and rendered at once. */
    public void receiveTextChunk(String chunk) {
        if (chunk == null || chunk.isEmpty()) return;
        onMain(() -> {
            if (destroyed) return;
            pending.append(chunk);
            int end;
            while ((end = pending.indexOf("\n")) >= 0) {
                String line = pending.substring(0, end);
                pending.delete(0, end + 1);
                handleLine(line);
            }
            renderTouched();
        });
    }

    /** Ends the stream: applies a last unterminated line, renders, and runs the blank check. */
    public void endTextStream() {
        onMain(() -> {
            if (destroyed) return;
            if (pending.length() > 0) {
                String line = pending.toString();
                pending.setLength(0);
                handleLine(line);
            }
            renderTouched();
            boolean any;
            synchronized (surfaces) {
                any = !surfaces.isEmpty();
            }
            if (!any && badLines > 0) {
                notifyError(null, 1, "No surface in the stream (" + badLines + " unreadable lines)");
            }
            for (Surface surface : new ArrayList<>(streamed)) {
                if (surface.i) continue;
                int[] count = {0};
                Surface.d(surface.j, count, 1);
                boolean blank = count[0] < 1;
                for (ISurfaceManagerListener listener : d) {
                    try {
                        listener.onBlankCheckResult(surface, blank);
                    } catch (Exception e) {
                        AGenUILogger.e("SurfaceManager", "notifyBlankCheckResult: listener threw exception", e);
                    }
                }
            }
            streamed.clear();
        });
    }

    /** Releases every surface and its components; the manager does nothing afterwards. */
    public void destroy() {
        onMain(() -> {
            if (destroyed) return;
            destroyed = true;
            AGenUI.getInstance().removeThemeListener(themeListener);
            for (Surface surface : surfacesSnapshot()) release(surface);
            synchronized (surfaces) {
                surfaces.clear();
            }
            touched.clear();
            streamed.clear();
            d.clear();
        });
    }

    // --- stream ----------------------------------------------------------------------------

    private void handleLine(String raw) {
        String line = raw.trim();
        if (line.isEmpty()) return;
        try {
            Object value = new JSONTokener(line).nextValue();
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int k = 0; k < array.length(); k++) {
                    JSONObject message = array.optJSONObject(k);
                    if (message != null) handleMessage(message);
                }
            } else if (value instanceof JSONObject) {
                handleMessage((JSONObject) value);
            } else {
                badLines++;
            }
        } catch (JSONException | RuntimeException e) {
            badLines++;
            AGenUILogger.w("SurfaceManager", "Skipping unusable line: " + e);
        }
    }

    private void handleMessage(JSONObject message) {
        JSONObject body;
        if ((body = message.optJSONObject("createSurface")) != null
                || (body = message.optJSONObject("beginRendering")) != null) {
            Surface surface = ensure(body, message);
            if (surface == null) return;
            String root = body.optString("root", "");
            if (!root.isEmpty()) surface.rootId = root;
            touched.add(surface);
        } else if ((body = message.optJSONObject("updateComponents")) != null
                || (body = message.optJSONObject("surfaceUpdate")) != null) {
            Surface surface = ensure(body, message);
            if (surface == null) return;
            JSONArray components = body.optJSONArray("components");
            for (int k = 0; components != null && k < components.length(); k++) {
                Surface.Node node = nodeOf(components.optJSONObject(k));
                if (node != null) surface.nodes.put(node.id, node);
            }
            touched.add(surface);
        } else if ((body = message.optJSONObject("updateDataModel")) != null
                || (body = message.optJSONObject("dataModelUpdate")) != null) {
            Surface surface = ensure(body, message);
            if (surface == null) return;
            DataModel.apply(surface, body);
            touched.add(surface);
        } else if ((body = message.optJSONObject("deleteSurface")) != null) {
            Surface surface;
            synchronized (surfaces) {
                surface = surfaces.remove(body.optString("surfaceId"));
            }
            if (surface == null) return;
            touched.remove(surface);
            streamed.remove(surface);
            release(surface);
            for (ISurfaceManagerListener listener : d) {
                try {
                    listener.onDeleteSurface(surface);
                } catch (Exception e) {
                    AGenUILogger.e("SurfaceManager", "onDeleteSurface: listener threw exception", e);
                }
            }
        } else {
            AGenUILogger.w("SurfaceManager", "Skipping unknown message: " + keysOf(message));
        }
    }

    /** The message's surface, created (and announced) on first mention. */
    private Surface ensure(JSONObject body, JSONObject message) {
        String id = body.optString("surfaceId", "");
        if (id.isEmpty()) {
            AGenUILogger.w("SurfaceManager", "Message without surfaceId: " + keysOf(message));
            return null;
        }
        Surface surface;
        boolean fresh = false;
        synchronized (surfaces) {
            surface = surfaces.get(id);
            if (surface == null) {
                surface = new Surface(id, this, activity);
                surfaces.put(id, surface);
                fresh = true;
            }
        }
        surface.messages.add(message.toString());
        if (fresh) {
            for (ISurfaceManagerListener listener : d) {
                try {
                    listener.onCreateSurface(surface);
                } catch (Exception e) {
                    AGenUILogger.e("SurfaceManager", "onCreateSurface: listener threw exception", e);
                }
            }
        }
        return surface;
    }

    /**
     * A component entry: {"id", "component": "Text", ...properties} or
     * {"id", "component": {"Text": {...properties}}}.
     */
    private static Surface.Node nodeOf(JSONObject entry) {
        if (entry == null) return null;
        String id = entry.optString("id", "");
        if (id.isEmpty()) return null;
        Object component = entry.opt("component");
        try {
            if (component instanceof String) {
                JSONObject props = new JSONObject(entry.toString());
                props.remove("id");
                props.remove("component");
                return new Surface.Node(id, (String) component, props);
            }
            if (component instanceof JSONObject && ((JSONObject) component).length() == 1) {
                JSONObject wrapper = (JSONObject) component;
                String type = wrapper.keys().next();
                JSONObject props = wrapper.optJSONObject(type);
                props = props == null ? new JSONObject() : new JSONObject(props.toString());
                if (entry.has("weight") && !props.has("weight")) props.put("weight", entry.opt("weight"));
                return new Surface.Node(id, type, props);
            }
        } catch (JSONException e) {
            AGenUILogger.w("SurfaceManager", "Skipping component " + id + ": " + e.getMessage());
        }
        return null;
    }

    // --- rendering -------------------------------------------------------------------------

    private void renderTouched() {
        List<Surface> dirty = new ArrayList<>(touched);
        touched.clear();
        for (Surface surface : dirty) {
            streamed.add(surface);
            if (!surface.i) render(surface);
        }
    }

    private void rerenderAll() {
        if (destroyed) return;
        for (Surface surface : surfacesSnapshot()) {
            if (!surface.i && surface.j != null) render(surface);
        }
    }

    private void render(Surface surface) {
        try {
            renderer.render(surface);
        } catch (RuntimeException e) {
            AGenUILogger.e("SurfaceManager", "Render failed for surface " + surface.a, e);
            notifyError(surface, 2, "Render failed: " + e);
        }
    }

    private static void release(Surface surface) {
        surface.i = true;
        for (A2UIComponent component : surface.created) {
            try {
                component.destroy();
            } catch (RuntimeException e) {
                AGenUILogger.e("SurfaceManager", "Component destroy failed", e);
            }
        }
        surface.created.clear();
        surface.getContainer().removeAllViews();
        surface.j = null;
    }

    // --- events ----------------------------------------------------------------------------

    /** Hands a user action to every listener. */
    void sendAction(String event) {
        for (ISurfaceManagerListener listener : d) {
            try {
                listener.onReceiveActionEvent(event);
            } catch (Exception e) {
                AGenUILogger.e("SurfaceManager", "onReceiveActionEvent: listener threw exception", e);
            }
        }
    }

    private void notifyError(Surface surface, int code, String message) {
        for (ISurfaceManagerListener listener : d) {
            try {
                listener.onError(surface, code, message);
            } catch (Exception e) {
                AGenUILogger.e("SurfaceManager", "onError: listener threw exception", e);
            }
        }
    }

    private List<Surface> surfacesSnapshot() {
        synchronized (surfaces) {
            return new ArrayList<>(surfaces.values());
        }
    }

    private void onMain(Runnable work) {
        if (Looper.myLooper() == Looper.getMainLooper()) work.run();
        else main.post(work);
    }

    /**
     * Re-renders on theme changes while the manager lives; holds it weakly, so a manager that is
     * never destroyed does not keep its Activity alive through AGenUI.
     */
    private static final class ThemeListener implements Runnable {
        private final WeakReference<SurfaceManager> manager;

        ThemeListener(SurfaceManager manager) {
            this.manager = new WeakReference<>(manager);
        }

        @Override
        public void run() {
            SurfaceManager live = manager.get();
            if (live == null) AGenUI.getInstance().removeThemeListener(this);
            else live.rerenderAll();
        }
    }

    private static String keysOf(JSONObject message) {
        StringBuilder keys = new StringBuilder();
        for (Iterator<String> it = message.keys(); it.hasNext(); ) {
            if (keys.length() > 0) keys.append(',');
            keys.append(it.next());
        }
        return keys.toString();
    }
}
