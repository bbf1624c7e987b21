/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.surface;

import java.util.Map;

/** Receives a SurfaceManager's events. Calls come on the thread that drives the manager. */
public interface ISurfaceManagerListener {
    void onCreateSurface(Surface surface);

    void onDeleteSurface(Surface surface);

    void onRootComponentUpdate(Surface surface, Map<String, String> rootComponentIds);

    void onComponentAppeared(Surface surface, String componentId, String componentType,
                             Map<String, Object> properties);

    /** A user action as JSON: {"action": {"name", "surfaceId", "sourceComponentId", "context"}}. */
    void onReceiveActionEvent(String event);

    void onError(Surface surface, int errorCode, String errorMessage);

    void onBlankCheckResult(Surface surface, boolean isBlank);

    SurfaceSize surfaceSize(String surfaceId);
}
