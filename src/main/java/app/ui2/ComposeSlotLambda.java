/*
 * Groups three Compose content slots behind one Function2 taking a Composer and an Int. Each
 * constructor fixes the selector and fills up to eight object slots plus one boolean, and invoke()
 * casts them back according to that selector. Selector 0 decides whether to draw a surface holding
 * a ContentLambda2 for a group. Selector 1 forwards its slots to l1.k0_2.c, and selector 2 (the
 * default branch) forwards them to vl.g_2.H, each with fixed changed-flags. The trailing int
 * parameter of each constructor is not stored.
 */
package app.ui2;

import app.core.AppState;

import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeSlotLambda implements Function2 {
    /**
     * Is 0, 1 or 2, set by the constructor that built the object; the same field holds different
     * types under each selector.
     */
    public final int selector;

    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    public final Object fifth;

    public final Object sixth;

    /**
     * Passed through unchanged in every branch: into ContentLambda2 for selector 0, and as a plain
     * argument for selectors 1 and 2.
     */
    public final boolean flag;

    public final Object seventh;

    public final Object eighth;

    /**
     * Selector 2 constructor; its arguments fill the slots in declaration order, which is the
     * order invoke() passes them to vl.g_2.H.
     */
    public ComposeSlotLambda(d2.r_2 f, r0.u_2 s, p0.u1_2 t, p0.h_2 fo, d2.i_2 xa, l0.u0_2 xs, boolean s4,
            j0.k_2 s8, Function1 s9, int i) {
        this.selector = 2;
        this.first = f;
        this.second = s;
        this.third = t;
        this.fourth = fo;
        this.fifth = xa;
        this.sixth = xs;
        this.flag = s4;
        this.seventh = s8;
        this.eighth = s9;
    }

    @Override
    public final Object invoke(Object u, Object n0) {
        Object obj;
        switch (this.selector) {
            case 0: {
                LinkedHashSet linkedHashSet = (LinkedHashSet) this.first;
                String groupText = (String) this.second;
                List linkedList = (List) this.third;
                AppState appState = (AppState) this.fourth;
                Function1 onSelect = (Function1) this.eighth;
                p1.r2_2 entryHolder = (p1.r2_2) this.fifth;
                Function0 action = (Function0) this.sixth;
                Function0 action2 = (Function0) this.seventh;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) u;
                int i = (Integer) n0;
                // Takes the low two bits of the incoming mask and passes whether they differ from
                // 2, together with bit 0, to shouldExecute. When that returns false the whole slot
                // is skipped with skipToGroupEnd.
                int i2 = i & 3;
                if (composer.shouldExecute(i2 != 2, i & 1)) {
                    boolean contains = linkedHashSet.contains(groupText);
                    // Draws nothing but an empty replace group when the group text is not among
                    // the recipients or GroupSheetFlags.defaultVisible is true. For example, with
                    // recipients {A}, text A and the flag false, the else branch draws the
                    // surface.
                    if (!contains || (Boolean) GroupSheetFlags.defaultVisible.getValue()) {
                        // Each branch opens and closes its own replace group with a distinct key,
                        // so Compose can tell the two shapes apart between recompositions.
                        composer.startReplaceGroup(1696399864);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(1695497175);
                        long j = k2.t.f;
                        // Builds the modifier from p0.g2_2.e on d2.o_2.a with 1.0F and passes it
                        // through surfaceModifier with 24. The body is a ContentLambda2 given the
                        // history list, text, app state, callback, flag, entry holder and both
                        // actions, wrapped by x1.i_2.c under a fixed key.
                        l1.o5_2.a(ContextUtilsKt.surfaceModifier(p0.g2_2.e(d2.o_2.a, 1.0F), 24, composer, 54, 0), null, j, 0L, 0.0F, 0.0F, null,
                                x1.i_2.c(400351220, new ContentLambda2(linkedList, groupText, appState, onSelect, this.flag, entryHolder, action, action2), composer),
                                composer, 12583296, 122);
                        composer.endReplaceGroup();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                obj = Unit.INSTANCE;
                break;
            }
            case 1: {
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) u;
                ((Integer) n0).intValue();
                // The incoming mask is ignored; updateChangedFlags is applied to a fixed constant,
                // so l1.k0_2.c always receives the same flags.
                int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(12583351);
                l1.k0_2.c((Function0) this.sixth, (x1.d_2) this.first, (d2.r_2) this.second, this.flag, (Function2) this.third, (k2.n0_2) this.fourth,
                        (l1.g4_2) this.eighth, (l1.h4_2) this.fifth, (j0.x_2) this.seventh, composer2, flags);
                obj = Unit.INSTANCE;
                break;
            }
            default: {
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) u;
                ((Integer) n0).intValue();
                // Same pattern as selector 1: a fixed constant becomes the flags, and the slots
                // are passed to vl.g_2.H in constructor order.
                int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(221569);
                vl.g_2.H((d2.r_2) this.first, (r0.u_2) this.second, (p0.u1_2) this.third, (p0.h_2) this.fourth, (d2.i_2) this.fifth,
                        (l0.u0_2) this.sixth, this.flag, (j0.k_2) this.seventh, (Function1) this.eighth, composer3, flags);
                obj = Unit.INSTANCE;
                break;
            }
        }
        return obj;
    }

    /**
     * Selector 1 constructor. The slot names do not follow argument order (the first argument goes
     * to sixth, goBack to eighth, exit to fifth), but invoke() reads them back in argument order
     * for l1.k0_2.c.
     */
    public ComposeSlotLambda(Function0 followUpSubmit, x1.d_2 viewModel, d2.r_2 text, boolean input, Function2 listState, k2.n0_2 initialInput,
            l1.g4_2 goBack, l1.h4_2 exit, j0.x_2 state, int i) {
        this.selector = 1;
        this.sixth = followUpSubmit;
        this.first = viewModel;
        this.second = text;
        this.flag = input;
        this.third = listState;
        this.fourth = initialInput;
        this.eighth = goBack;
        this.fifth = exit;
        this.seventh = state;
    }

    /**
     * Selector 0 constructor; onSelect lands in eighth, and the sheet state and both actions fill
     * fifth to seventh.
     */
    public ComposeSlotLambda(LinkedHashSet groupRecipients, String groupText, List groupHistory, AppState force, Function1 onSelect, boolean noToOtherCaregivers,
            p1.r2_2 sheetState, Function0 goBack, Function0 showGroupRecipientSheet) {
        this.selector = 0;
        this.first = groupRecipients;
        this.second = groupText;
        this.third = groupHistory;
        this.fourth = force;
        this.eighth = onSelect;
        this.flag = noToOtherCaregivers;
        this.fifth = sheetState;
        this.sixth = goBack;
        this.seventh = showGroupRecipientSheet;
    }
}
