/*
 * Watches one path for MOVED_TO events and passes the reported path to every listener. The static
 * observers map, guarded by LOCK, holds one observer per path and is updated by ObserverRemoval.
 */
package app.sessions;

import android.os.FileObserver;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

public final class PathObserver extends FileObserver {
    public static final LinkedHashMap observers = new LinkedHashMap();
    public static final Object LOCK = new Object();
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public PathObserver(String path) {
        super(path, FileObserver.MOVED_TO);
    }

    @Override
    public final void onEvent(int event, String path) {
        // A CopyOnWriteArrayList iterator walks a snapshot, so listeners removed during dispatch
        // cause no ConcurrentModificationException.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((Function1) iterator.next()).invoke(path);
        }
    }


}
