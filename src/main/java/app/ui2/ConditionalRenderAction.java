/*
 * Draws SpacesKt.showPersonalBadge for the stored AppState in one of two modes. Cases 0 and 1 act
 * as restart calls: they pass updateChangedFlags(1) and ignore the second argument. The
 * one-argument constructor sets caseIndex 2, which reads the second argument as changed flags and
 * may skip drawing.
 */
package app.ui2;

import app.core.AppState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConditionalRenderAction implements Function2 {
    public final int caseIndex;
    public final AppState owner;

    public ConditionalRenderAction(AppState appState) {
        this.caseIndex = 2;
        this.owner = appState;
    }

    /**
     * n is discarded, and only n2 is kept, as caseIndex.
     */
    public ConditionalRenderAction(AppState appState, int n, int n2) {
        this.caseIndex = n2;
        this.owner = appState;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        androidx.compose.runtime.Composer composer;
        switch (this.caseIndex) {
            case 0: {
                composer = (androidx.compose.runtime.Composer)object;
                int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                SpacesKt.showPersonalBadge(this.owner, composer, n);
                return Unit.INSTANCE;
            }
            case 1: {
                composer = (androidx.compose.runtime.Composer)object;
                int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                SpacesKt.showPersonalBadge(this.owner, composer, n);
                return Unit.INSTANCE;
            }
        }
        composer = (androidx.compose.runtime.Composer)object;
        int n = (Integer)object2;
        // Skips drawing when the incoming flags' low two bits equal 2 and the composer allows it.
        // Otherwise the badge is drawn with flags 0.
        if (composer.shouldExecute((n & 0x3) != 2, n & 1)) {
            SpacesKt.showPersonalBadge(this.owner, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
