package app.ui2;

/**
 * Pairs a click action with the content lambda it belongs to.
 */
public final class ActionContent {
    public final dk.a_2 onClick;
    public final dk.e_2 content;

    public ActionContent(dk.a_2 action, dk.e_2 content) {
        this.onClick = action;
        this.content = content;
    }
}
