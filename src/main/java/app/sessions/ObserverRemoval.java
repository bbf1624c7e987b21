/*
 * Undoes a registration when disposed. Kind 0 detaches a listener from the PathObserver that
 * watches the path in key; any other kind removes a PendingTask callback from the handler in a
 * HandlerHolder.
 */
package app.sessions;

import app.work.ActionFunction;

import coroutines.PendingTask;

import handlers.HandlerHolder;

import kotlinx.coroutines.DisposableHandle;

public final class ObserverRemoval implements DisposableHandle {
    public final Object key;
    public final Object listener;
    public final int kind;
    public ObserverRemoval(int kind, Object key, Object listener) {
        this.kind = kind;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public final void dispose() {
        switch (kind) {
            case 0:
                synchronized (PathObserver.LOCK) {
                    PathObserver observer = (PathObserver) PathObserver.observers.get((String) key);
                    // A path that has no observer, for example after an earlier dispose, is
                    // ignored.
                    if (observer != null) {
                        observer.listeners.remove((ActionFunction) listener);
                        // Watching stops only when the last listener is gone, so the other
                        // listeners keep getting events. Removing the map entry first means a
                        // later lookup of that path finds no observer.
                        if (observer.listeners.isEmpty()) {
                            PathObserver.observers.remove(key);
                            observer.stopWatching();
                        }
                    }
                }
                break;

            default:
                ((HandlerHolder) key).handler.removeCallbacks((PendingTask) listener);
        }

    }
}
