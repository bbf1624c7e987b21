/*
 * Immutable pair that holds a no-argument click callback and a two-argument content function, each
 * stored exactly as passed.
 */
package app.ui2;

public final class ActionContent {
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function2 content;

    public ActionContent(kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function2 content) {
        this.onClick = action;
        this.content = content;
    }
}
