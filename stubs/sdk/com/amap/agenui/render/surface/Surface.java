/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.surface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.h_2;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ai.impo.android.R;

/**
 * One surface of a document: its components and data model as the stream gave them, and the
 * container view the manager renders them into.
 */
public final class Surface {
    /** The surface id. */
    public final String a;
    /** The owner: the SurfaceManager that created the surface. */
    public final h_2 g;
    /** Set once the surface is deleted or its manager destroyed; blank checks then skip it. */
    public boolean i;
    /** Root view of the rendered content; null until rendered. */
    public View j;

    private final FrameLayout container;

    // The model, kept by the manager's package.
    final Map<String, Node> nodes = new LinkedHashMap<>();
    final List<String> messages = new ArrayList<>();
    final List<A2UIComponent> created = new ArrayList<>();
    JSONObject dataModel = new JSONObject();
    String rootId;

    Surface(String id, h_2 owner, Context context) {
        this.a = id;
        this.g = owner;
        this.container = new FrameLayout(context);
        container.setTag(R.id.agenui_surface_root, Boolean.TRUE);
    }

    public String getSurfaceId() {
        return a;
    }

    /** The view that shows the surface; the host adds it to its own hierarchy. */
    public FrameLayout getContainer() {
        return container;
    }

    /**
     * Counts the content views under root into count[0]: views that are not layouts, and layouts
     * without children (a component's own view such as a WebView). Stops once minCount is reached
     * when minCount is positive. Gone views are not counted.
     */
    public static void d(View root, int[] count, int minCount) {
        if (root == null || count == null || count.length == 0) return;
        if (minCount > 0 && count[0] >= minCount) return;
        if (root.getVisibility() == View.GONE) return;
        if (root instanceof ViewGroup && ((ViewGroup) root).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) root;
            for (int k = 0; k < group.getChildCount(); k++) d(group.getChildAt(k), count, minCount);
        } else {
            count[0]++;
        }
    }

    /** One component of the document: its type and properties (without "id" and "component"). */
    static final class Node {
        final String id;
        final String type;
        final JSONObject props;

        Node(String id, String type, JSONObject props) {
            this.id = id;
            this.type = type;
            this.props = props;
        }
    }
}
