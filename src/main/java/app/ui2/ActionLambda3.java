/*
 * Wraps AgentUiKt.branchHeader as a content function that takes a Composer and a changed-flags
 * Integer, and carries a ConversationBranch and its action callback. Kind 0 always calls the
 * header with forced flags. Kind 1 lets the Composer skip the call when the caller reports no
 * change.
 */
package app.ui2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.model2.ConversationBranch;

public final class ActionLambda3 implements Function2 {
    public final int kind;
    public final ConversationBranch owner;
    public final Function0 onAction;

    public ActionLambda3(ConversationBranch owner, Function0 onAction) {
        // The two-argument constructor selects the skippable form, which runs in the default
        // branch.
        kind = 1;
        this.owner = owner;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        Composer composer = (Composer) o;
        Integer integer = (Integer) o1;
        switch (kind) {
            case 0:
                {
                    // Only checks that the Integer is non-null, since getClass throws on null. Its
                    // value is then replaced by the forced flag built from 1.
                    integer.getClass();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                    AgentUiKt.branchHeader(owner, this.onAction, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int intValue = integer;
                    // When the low two bits equal 2, the caller saw no change. With 2 both tests
                    // fail, so the Composer may skip the group. With 0 or 3, the header runs.
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        AgentUiKt.branchHeader(owner, this.onAction, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    public ActionLambda3(ConversationBranch owner, Function0 onAction, int variant) {
        // The variant argument is never read. Calling this overload is what selects kind 0.
        kind = 0;
        this.owner = owner;
        this.onAction = onAction;
    }
}
