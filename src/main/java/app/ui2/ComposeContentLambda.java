/*
 * Packages the arguments of one of two form composables so the composer can invoke them later.
 * Which constructor ran fixes kind, and invoke casts the shared Object fields back to the types
 * that constructor stored.
 */
package app.ui2;

import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import app.model2.Metric;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import java.util.List;
import kotlin.Unit;

// Composable content forwarding its captured arguments:
//   kind 0 -> AiConsentScreenKt.FormDslKt3 (list, content renderer, modifier, enabled, onClick)
//   kind 1 -> ContextUtils.FormDslKt2 (metric item, onClick, title, modifier, enabled)

public final class ComposeContentLambda implements Function2 {

    /**
     * Holds the List for kind 0 or the Metric for kind 1; the cast in invoke is valid only while
     * kind matches the constructor that was used.
     */
    public final Object content;
    /**
     * Holds the content renderer Function2 for kind 0 or the String title for kind 1.
     */
    public final Object label;
    public final int flags;
    public final int changed;
    public final Modifier modifier;
    public final boolean enabled;
    public final Function0 onAction;
    // kind: 0=FormDslKt3 path, 1=FormDslKt2 path.
    public final int kind;

    public ComposeContentLambda(List list, Function2 contentRenderer, Modifier modifierFn,
                                 boolean enabled, Function0 onClick, int changed, int flags) {
        super();
        this.kind = 0;
        this.content = list;
        this.label = contentRenderer;
        this.modifier = modifierFn;
        this.enabled = enabled;
        this.onAction = onClick;
        // The changed argument lands in flags and the flags argument in changed; invoke ORs the
        // first with 1 and passes the second through unmodified, so swapping these assignments
        // would change what the callee receives.
        this.flags = changed;
        this.changed = flags;
    }

    public ComposeContentLambda(Metric item, Function0 onClick, String title,
                                 Modifier modifier, boolean enabled,
                                 int changed, int flags) {
        super();
        this.kind = 1;
        this.content = item;
        this.onAction = onClick;
        this.label = title;
        this.modifier = modifier;
        this.enabled = enabled;
        this.flags = changed;
        this.changed = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        Composer c = (Composer) composer;
        if (kind == 0) {
            // Only kind 0 takes this branch; any other value is treated as the Metric path.
            AiConsentScreenKt.FormDslKt3((List) content, (Function2) label, modifier, enabled, onAction,
                    c, ComposeUtils.updateChangedFlags(flags | 1), changed);
        } else {
            ContextUtils.FormDslKt2((Metric) content, onAction, (String) label, modifier, enabled,
                    c, ComposeUtils.updateChangedFlags(flags | 1), changed);
        }
        return Unit.INSTANCE;
    }
}
