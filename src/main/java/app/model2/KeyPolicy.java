/*
 * Abstract base requiring a JSON object form. It also exposes one static set of six key names,
 * built once and shared by every subclass.
 */
package app.model2;

import java.util.Set;

public abstract class KeyPolicy {

    public static final Set specialKeys = kotlin.collections.ArraysKt.toSet(new String[]{"Enter", "Backspace", "Tab", "Escape", "ArrowLeft", "ArrowRight"});

    public abstract kotlinx.serialization.json.JsonObject json();
}
