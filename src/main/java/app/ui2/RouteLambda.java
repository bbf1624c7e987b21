/*
 * Maps a fixed kind number to one argument, mostly a route string, and passes it to a Function1
 * callback each time it is invoked with no arguments. Because kind is set at construction, sending
 * one callback to several targets takes one instance per kind.
 */
package app.ui2;

import app.model2.ChatTab;

// Invokes the callback with the route or value selected by kind.
public final class RouteLambda implements kotlin.jvm.functions.Function0 {
    /**
     * Never changes after construction; 0 to 27 have their own cases, and every other value,
     * negative ones included, reaches the default.
     */
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;

    public RouteLambda(kotlin.jvm.functions.Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    /**
     * The callback must accept any Object, because kinds 13, 21, 22, 23 and default pass a Boolean
     * or enum value rather than a route string. Whatever the callback returns is dropped, and
     * kotlin.Unit.INSTANCE is always returned.
     */
    @Override
    public final Object invoke() {
        // Several kinds send the same route: chat for 0, 1 and 26, connections for 2, 3 and 14,
        // browser for 9, 15 and 25, and location for 16 and 24. Editing one case leaves the others
        // as they are.
        switch (this.kind) {
            case 0:
                this.callback.invoke("chat");
                break;
            case 1:
                this.callback.invoke("chat");
                break;
            case 2:
                this.callback.invoke("connections");
                break;
            case 3:
                this.callback.invoke("connections");
                break;
            case 4:
                this.callback.invoke("family-create");
                break;
            case 5:
                this.callback.invoke("family-invites");
                break;
            case 6:
                this.callback.invoke("call");
                break;
            case 7:
                this.callback.invoke("spaces");
                break;
            case 8:
                this.callback.invoke("assistant");
                break;
            case 9:
                this.callback.invoke("browser");
                break;
            case 10:
                this.callback.invoke("");
                break;
            case 11:
                this.callback.invoke("brief");
                break;
            case 12:
                this.callback.invoke("scheduled-tasks");
                break;
            // The only branch that passes a Boolean; Boolean.FALSE is a shared constant, so no
            // object is created per call.
            case 13:
                this.callback.invoke(Boolean.FALSE);
                break;
            case 14:
                this.callback.invoke("connections");
                break;
            case 15:
                this.callback.invoke("browser");
                break;
            case 16:
                this.callback.invoke("location");
                break;
            case 17:
                this.callback.invoke("plan");
                break;
            case 18:
                this.callback.invoke("family");
                break;
            case 19:
                this.callback.invoke("gadgets");
                break;
            case 20:
                this.callback.invoke("family-photos");
                break;
            case 21:
                // Kind 21 passes a ChatTab constant, and kinds 22 and 23 pass TransitionType
                // constants, so each of these kinds has to be paired with a callback that handles
                // that type.
                this.callback.invoke(ChatTab.Chosen);
                break;
            case 22:
                this.callback.invoke(TransitionType.Add);
                break;
            case 23:
                this.callback.invoke(TransitionType.Replace);
                break;
            case 24:
                this.callback.invoke("location");
                break;
            case 25:
                this.callback.invoke("browser");
                break;
            case 26:
                this.callback.invoke("chat");
                break;
            case 27:
                this.callback.invoke("brief-settings");
                break;
            default:
                // Example: new RouteLambda(cb, 28).invoke() and new RouteLambda(cb, -1).invoke()
                // both call cb with ConversationAction.Replace.
                this.callback.invoke(ConversationAction.Replace);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
