/*
 * Holds the arguments for one of two composables and replays them when called with a Composer. The
 * constructor used fixes caseIndex: the first constructor sets 1 and stores an x1.d_2 for
 * AgentUiKt.ContainerBox, and the second sets 0 and stores a Gadget for
 * GadgetScreens.gadgetStatusHeader. Both paths set the low bit of flags and pass it through
 * updateChangedFlags, and hand index over unchanged as the last argument.
 */
package app.ui2;

import app.model2.Gadget;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableLambdaAction implements Function2 {
    public final int caseIndex;
    /**
     * Typed Object because it holds a Gadget or an x1.d_2 depending on caseIndex. invoke casts it
     * back by caseIndex, so each constructor's assignment and its branch must stay paired.
     */
    public final Object content;
    public final boolean enabled;
    public final int flags;
    public final int index;
    public final d2.r_2 repository;

    public ComposableLambdaAction(d2.r_2 modifier, boolean bl, x1.d_2 chatInputState, int n, int n2) {
        this.caseIndex = 1;
        this.repository = modifier;
        this.enabled = bl;
        this.content = chatInputState;
        this.flags = n;
        this.index = n2;
    }

    public ComposableLambdaAction(Gadget gadget, d2.r_2 modifier, boolean bl, int n, int n2) {
        this.caseIndex = 0;
        this.content = gadget;
        this.repository = modifier;
        this.enabled = bl;
        this.flags = n;
        this.index = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        androidx.compose.runtime.Composer composer;
        switch (this.caseIndex) {
            case 0: {
                Gadget gadget = (Gadget)this.content;
                composer = (androidx.compose.runtime.Composer)object;
                int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                GadgetScreens.gadgetStatusHeader(gadget, this.repository, this.enabled, composer, n, this.index);
                return Unit.INSTANCE;
            }
        }
        x1.d_2 chatInputState = (x1.d_2)this.content;
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer)object;
        int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        AgentUiKt.ContainerBox(this.repository, this.enabled, chatInputState, composer2, n, this.index);
        return Unit.INSTANCE;
    }
}
