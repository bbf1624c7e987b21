/*
 * Runs one of two static fallbacks on a GeneratedSurfaceView each time run is called: kind 0 calls
 * postErrorFallback, and any other kind calls runBlankCheckFallback.
 */
package app.ui2;

import ai.impo.ui.GeneratedSurfaceView;

public final class SurfaceRunnable implements Runnable {
    public final int kind;
    public final GeneratedSurfaceView view;

    public SurfaceRunnable(GeneratedSurfaceView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                GeneratedSurfaceView.postErrorFallback(this.view);
                break;
            default:
                GeneratedSurfaceView.runBlankCheckFallback(this.view);
                break;
        }
    }
}
