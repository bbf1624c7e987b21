/*
 * Renders one of two link menu entries as a composable. invoke takes a Composer and changed flags,
 * remembers a click handler built from the captured action, context and link, and passes it to
 * l1.x3.l together with button content from ButtonTextLambda. The constructor used fixes the
 * entry. The (action, context, link, boolean) form gives case 1, which remembers an ActionLambda
 * and uses the string message.link.copy. The (action, context, boolean, link) form gives case 0,
 * which remembers a WindowAction and uses message.link.open.
 */
package app.ui2;

import android.content.Context;
import app.action.ActionLambda;

/**
 * Provides menu actions for a message link
 */
public final class LinkMenuLambda implements dk.e_2 {
    public final int caseIndex;
    public final dk.a_2 action;
    public final Context context;
    public final MessageLink link;
    public final boolean alternate;

    /**
     * Always sets caseIndex to 1. The two constructors differ only in where the boolean and the
     * link sit, so argument order alone decides which menu entry is built.
     */
    public LinkMenuLambda(dk.a_2 action, Context context, MessageLink link, boolean z) {
        this.caseIndex = 1;
        this.action = action;
        this.context = context;
        this.link = link;
        this.alternate = z;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (caseIndex) {
            case 0:
                androidx.compose.runtime.Composer c = (androidx.compose.runtime.Composer) obj;
                int flags = ((Number) changed).intValue();
                // The first argument to shouldExecute is true unless the low two bits of flags
                // equal 2. When shouldExecute returns false, the whole group is skipped with
                // skipToGroupEnd instead of being drawn.
                if (c.shouldExecute((flags & 3) != 2, flags & 1)) {
                    dk.a_2 action = this.action;
                    boolean changedAction = c.changed(action);
                    Context context = this.context;
                    boolean changedContext = c.changedInstance(context);
                    boolean alternate = this.alternate;
                    // The change checks are joined with | rather than ||, so every changed or
                    // changedInstance call runs on each pass and the composer sees each input
                    // every time.
                    boolean mixed = changedAction | changedContext | c.changed(alternate);
                    MessageLink linkValue = this.link;
                    boolean changedLink = mixed | c.changed(linkValue);
                    Object lambda = c.rememberedValue();
                    // The click lambda is rebuilt and stored with n0 only when an input changed or
                    // Q() returned androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise the stored instance is reused.
                    if (changedLink || lambda == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        lambda = new WindowAction(action, context, alternate, linkValue);
                        c.updateRememberedValue(lambda);
                    }
                    dk.a_2 onClick = (dk.a_2) lambda;
                    // Receives the remembered handler, a modifier built with the open key string,
                    // and content from ButtonTextLambda variant 2 with the alternate flag. The
                    // remaining numeric arguments are passed as they stand.
                    l1.x3.l(
                            onClick,
                            e3.j0_2.t(d2.o_2.a, "message.link.open"),
                            false,
                            null,
                            null,
                            null,
                            x1.i_2.c(423532099, new ButtonTextLambda(alternate, 2), c),
                            c,
                            805306416,
                            508
                    );
                } else {
                    c.skipToGroupEnd();
                }
                return pj.b0_2.a;
            default:
                androidx.compose.runtime.Composer c2 = (androidx.compose.runtime.Composer) obj;
                int flags2 = ((Number) changed).intValue();
                if (c2.shouldExecute((flags2 & 3) != 2, flags2 & 1)) {
                    dk.a_2 action2 = action;
                    boolean changedAction2 = c2.changed(action2);
                    Context context2 = context;
                    boolean changedContext2 = changedAction2 | c2.changedInstance(context2);
                    MessageLink linkValue2 = link;
                    boolean changedLink2 = changedContext2 | c2.changed(linkValue2);
                    Object lambda2 = c2.rememberedValue();
                    // Uses the same remember pattern as case 0. A new ActionLambda, built with the
                    // constant 21, is stored only when action, context or link changed or the slot
                    // is empty.
                    if (changedLink2 || lambda2 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        lambda2 = new ActionLambda(action2, context2, linkValue2, 21);
                        c2.updateRememberedValue(lambda2);
                    }
                    dk.a_2 onClick2 = (dk.a_2) lambda2;
                    l1.x3.l(
                            onClick2,
                            e3.j0_2.t(d2.o_2.a, "message.link.copy"),
                            false,
                            null,
                            null,
                            null,
                            x1.i_2.c(-1418943615, new ButtonTextLambda(alternate, 3), c2),
                            c2,
                            805306416,
                            508
                    );
                } else {
                    c2.skipToGroupEnd();
                }
                return pj.b0_2.a;
        }
    }

    /**
     * Always sets caseIndex to 0, which selects the entry that remembers a WindowAction.
     */
    public LinkMenuLambda(dk.a_2 action, Context context, boolean z, MessageLink link) {
        this.caseIndex = 0;
        this.action = action;
        this.context = context;
        this.alternate = z;
        this.link = link;
    }
}
