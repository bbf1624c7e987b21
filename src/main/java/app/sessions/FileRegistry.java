/*
 * Bundles a serializer, a scope function and a file producer, and owns the process-wide set of
 * paths in use.
 */
package app.sessions;

import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FileRegistry {
    public final Serializer serializer;
    public final Function1 scope;
    public final Function0 produceFile;
    public FileRegistry(Serializer serializer, Function1 scope, Function0 produceFile) {
        this.serializer = serializer;
        this.scope = scope;
        this.produceFile = produceFile;
    }

    // Absolute paths of the files in use, guarded by LOCK
    public static final LinkedHashSet REGISTRY = new LinkedHashSet();
    /**
     * LinkedHashSet is not synchronized, so every access to REGISTRY, like the removal in
     * DeleteAction, must hold this lock.
     */
    public static final Object LOCK = new Object();
}
