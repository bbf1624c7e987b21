/*
 * Re-runs one of four composables with arguments captured at construction, picked by kind:
 * messageCard, ReplyActions.showMessage, SidebarKt.SpaceItem or FormComponents.choiceGroup. Each
 * constructor fixes kind through its parameter types. The shared Object and Function fields hold
 * different types per kind, so each branch casts them back. The incoming Integer is only checked
 * for null. Each call sends one stored flags value with its low bit set as the changed argument
 * and passes the other as given; kind 1 swaps which value plays which role.
 */
package app.ui2;

import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import app.core.AppState;
import java.util.List;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.model2.MessageUsage;
import app.model2.Metric;
import androidx.compose.ui.Modifier;

public final class DispatchLambda implements Function2 {
    public final int kind;
    /**
     * Holds an AppState for kind 2 and a String otherwise. The text, subject, payload and callback
     * fields vary by kind in the same way, so a mismatched cast throws ClassCastException.
     */
    public final Object label;
    public final Function callback;
    public final Object text;
    public final Object subject;
    public final Object payload;
    /**
     * Both values are passed through to the callee. Which one becomes the changed argument depends
     * on kind.
     */
    public final int flags;
    public final int extraFlags;

    public DispatchLambda(AppState label, Function0 callback, Function1 text, Modifier subject, Metric payload,
            int flags, int extraFlags) {
        // Kind 2 is the sidebar space item. This is the only constructor taking AppState and
        // Metric.
        kind = 2;
        this.label = label;
        this.callback = callback;
        this.text = text;
        this.subject = subject;
        this.payload = payload;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (kind) {
            case 0:
                {
                    String label = (String) this.label;
                    Modifier subject = (Modifier) this.subject;
                    String text = (String) this.text;
                    Function0 callback = (Function0) this.callback;
                    Composer composer = (Composer) o;
                    ((Integer) o1).getClass();
                    // OR-ing 1 sets the low bit before conversion; for example, flags 6 goes in as
                    // 7.
                    int changed = ComposeUtils.updateChangedFlags(flags | 1);
                    // The payload is passed on as a plain Object; this branch never casts it.
                    ChatScreenKt.messageCard(label, this.payload, subject, text, callback, composer, changed,
                            extraFlags);
                    break;
                }
            case 1:
                {
                    String label = (String) this.label;
                    String text = (String) this.text;
                    MessageActions payload = (MessageActions) this.payload;
                    MessageUsage subject = (MessageUsage) this.subject;
                    Function0 callback = (Function0) this.callback;
                    Composer composer = (Composer) o;
                    ((Integer) o1).intValue();
                    // Reverses the roles of the two values: extraFlags, with its low bit set,
                    // becomes the changed argument, and flags goes to showMessage as an ordinary
                    // int parameter.
                    int changed = ComposeUtils.updateChangedFlags(extraFlags | 1);
                    ReplyActions.showMessage(label, text, payload, subject, flags, callback, composer, changed);
                    break;
                }
            case 2:
                {
                    AppState label = (AppState) this.label;
                    Function0 callback = (Function0) this.callback;
                    Function1 text = (Function1) this.text;
                    Modifier subject = (Modifier) this.subject;
                    Metric payload = (Metric) this.payload;
                    Composer composer = (Composer) o;
                    ((Integer) o1).getClass();
                    SidebarKt.SpaceItem(label, callback, text, subject, payload, composer,
                            ComposeUtils.updateChangedFlags(flags | 1), extraFlags);
                    break;
                }
            // Only kind 3 reaches this branch, since the four constructors set kind to 0 through
            // 3.
            default:
                {
                    List text = (List) this.text;
                    String label = (String) this.label;
                    Modifier subject = (Modifier) this.subject;
                    Function1 payload = (Function1) this.payload;
                    Function1 callback = (Function1) this.callback;
                    Composer composer = (Composer) o;
                    ((Integer) o1).getClass();
                    FormComponents.choiceGroup(text, label, subject, payload, callback, composer,
                            ComposeUtils.updateChangedFlags(flags | 1), extraFlags);
                    break;
                }
        }
        // Every branch breaks to here, so invoke always returns Unit.
        return Unit.INSTANCE;
    }

    public DispatchLambda(String label, Object payload, Modifier subject, String text, Function0 callback,
            int flags, int extraFlags) {
        // Kind 0, the message card. The payload is stored with no type constraint.
        kind = 0;
        this.label = label;
        this.payload = payload;
        this.subject = subject;
        this.text = text;
        this.callback = callback;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    public DispatchLambda(String label, String text, MessageActions payload, MessageUsage subject, int flags,
            Function0 callback, int extraFlags) {
        kind = 1;
        this.label = label;
        this.text = text;
        this.payload = payload;
        this.subject = subject;
        this.flags = flags;
        this.callback = callback;
        this.extraFlags = extraFlags;
    }

    public DispatchLambda(List text, String label, Modifier subject, Function1 payload, Function1 callback,
            int flags, int extraFlags) {
        // Kind 3, the choice group, built around a List of options.
        kind = 3;
        this.text = text;
        this.label = label;
        this.subject = subject;
        this.payload = payload;
        this.callback = callback;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }
}
