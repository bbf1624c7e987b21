/*
 * Holds one static set of eight fixed action names, built at class load.
 */
package app.model2;

import java.util.Set;

public abstract class ActionNames {
    public static final Set names = kotlin.collections.ArraysKt.toSet(new String[]{"open", "heartbeat", "take", "resume", "stop", "detach", "close", "reset"});
}
