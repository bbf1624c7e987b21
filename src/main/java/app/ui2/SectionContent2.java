/*
 * Composable lambda with three constructors, each fixing a kind. Kind 0 replays
 * ContextUtils.choiceRow, kind 1 ChatFormatter.formattedRow, and kind 2, handled by the default
 * branch, FlowComposables.flowContainer. The title, subtitle, state and onClick fields are typed
 * Object so each constructor can store different types in them, and invoke casts them back by
 * kind.
 */
package app.ui2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import app.flow.FlowComposables;
import app.flow.FlowHost;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.Shape;
import kotlin.Unit;
import app.layout.Layout;
import androidx.compose.ui.Modifier;

public final class SectionContent2 implements Function2 {

    /**
     * Set only by the constructors, and all fields are final, so each kind sees the types its own
     * constructor stored and the casts in invoke hold.
     */
    public final int kind;

    /**
     * A Modifier for kind 2 and a String for kinds 0 and 1.
     */
    public final Object title;
    public final boolean enabled;
    public final boolean visible;
    /**
     * A FlowHost for kind 2 and a String for kinds 0 and 1.
     */
    public final Object subtitle;
    /**
     * A Layout for kind 2, a Modifier for kind 1 and a String for kind 0.
     */
    public final Object state;
    /**
     * A Shape for kind 2 and a Function0 click callback for kinds 0 and 1.
     */
    public final Object onClick;
    public final int changed;

    public SectionContent2(final Modifier title, final boolean enabled, final boolean visible, final FlowHost host, final Layout layout, final Shape shape, final int changed) {
        this.kind = 2;
        this.title = title;
        this.enabled = enabled;
        this.visible = visible;
        this.subtitle = host;
        this.state = layout;
        this.onClick = shape;
        this.changed = changed;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object flagsArg) {
        switch (this.kind) {
            default : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final Modifier modifier = (Modifier) this.title;
                final FlowHost host = (FlowHost) this.subtitle;
                final Layout layout = (Layout) this.state;
                final Shape shape = (Shape) this.onClick;
                // Bit 0 is set on the stored changed value before normalising; e.g. a stored 0x4
                // is sent as updateChangedFlags(0x5). Kind 0 does the same below.
                final int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
                FlowComposables.flowContainer(modifier, this.enabled, this.visible, host, layout, shape, composer, changed);
                break;
            }
            case 0 : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final boolean enabled = this.enabled;
                final String title = (String) this.title;
                final String subtitle = (String) this.subtitle;
                final String state = (String) this.state;
                final boolean visible = this.visible;
                final Function0 onClick = (Function0) this.onClick;
                final int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
                // Argument order here differs from the other branches: the enabled flag comes
                // first, ahead of the three strings.
                ContextUtils.choiceRow(enabled, title, subtitle, state, visible, onClick, composer, changed);
                break;
            }
            case 1 : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final String title = (String) this.title;
                final boolean enabled = this.enabled;
                final boolean visible = this.visible;
                final Modifier modifier = (Modifier) this.state;
                final String subtitle = (String) this.subtitle;
                final Function0 onClick = (Function0) this.onClick;
                // Kind 1 passes a constant 1 as its first changed value and the stored changed
                // value, unaltered, as the second.
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                final int changed = this.changed;
                ChatFormatter.formattedRow(title, enabled, visible, modifier, subtitle, onClick, composer, changedFlags, changed);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets kind 1; the state slot takes a Modifier and the subtitle slot a String, the reverse of
     * the order in which formattedRow receives them.
     */
    public SectionContent2(final String title, final boolean enabled, final boolean visible, final Modifier state, final String subtitle, final Function0 onClick, final int flags, final int changed) {
        this.kind = 1;
        this.title = title;
        this.enabled = enabled;
        this.visible = visible;
        this.state = state;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.changed = changed;
    }

    /**
     * Sets kind 0; all three text slots hold Strings, and visible is passed to choiceRow after
     * them.
     */
    public SectionContent2(final boolean enabled, final String title, final String subtitle, final String state, final boolean visible, final Function0 onClick, final int changed) {
        this.kind = 0;
        this.enabled = enabled;
        this.title = title;
        this.subtitle = subtitle;
        this.state = state;
        this.visible = visible;
        this.onClick = onClick;
        this.changed = changed;
    }
}
