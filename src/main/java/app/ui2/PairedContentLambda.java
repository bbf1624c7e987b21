/*
 * Wraps three Compose calls as a Function2 taking a Composer and an Int. Each constructor fixes
 * the selector and fills the object slots and the bits mask. invoke() casts the slots back and
 * calls SpacesKt.showMomentsRow for selector 0, l1.x1_2.b for 1, or l1.i5_2.c for the default
 * branch, which is built as 2. The second invoke argument is unboxed but not otherwise used.
 */
package app.ui2;

import app.model2.Metric;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PairedContentLambda implements Function2 {
    public final int selector;

    public final Object first;

    public final Function second;

    public final boolean flag;

    /**
     * Changed-flags mask captured from the caller. invoke() sets bit 0 before updateChangedFlags,
     * so bits 6 becomes updateChangedFlags(7) and bits 7 stays 7.
     */
    public final int bits;

    public final Object third;

    public final Object fourth;

    public final Object fifth;

    public final Object sixth;

    /**
     * Selector 0 layout: the second string goes in third, the Metric in fifth, the other string in
     * fourth, the x1.d_2 in sixth and the Function0 in second. invoke() reads them back in
     * parameter order for showMomentsRow.
     */
    public PairedContentLambda(String threadLabel, String hasPinnedMessages, boolean hasMoments, Metric onViewMoments, String onToggleCollapse, x1.d_2 onSetPaired, Function0 isMessageThread, int i) {
        this.selector = 0;
        this.first = threadLabel;
        this.third = hasPinnedMessages;
        this.flag = hasMoments;
        this.fifth = onViewMoments;
        this.fourth = onToggleCollapse;
        this.sixth = onSetPaired;
        this.second = isMessageThread;
        this.bits = i;
    }

    /**
     * Selector 2 layout. The last x1.d_2 is stored in second, typed only as Function, and is
     * passed as the final content argument to l1.i5_2.c.
     */
    public PairedContentLambda(l1.j5_2 paired, d2.r_2 tail, boolean enabled, l1.s4_2 name, n0.k_2 path, x1.d_2 modifier, x1.d_2 style, int i) {
        this.selector = 2;
        this.first = paired;
        this.third = tail;
        this.flag = enabled;
        this.fourth = name;
        this.fifth = path;
        this.sixth = modifier;
        this.second = style;
        this.bits = i;
    }

    /**
     * Selector 1 layout. Here second holds a Function0, and the slots follow parameter order with
     * the boolean kept in flag, matching the argument order used by l1.x1_2.b.
     */
    public PairedContentLambda(Function2 text, Function0 path, d2.r_2 onThreadSelected, Function2 style, boolean isClickable, l1.u1_2 threadState, p0.q1_2 onSubmit, int i) {
        this.selector = 1;
        this.first = text;
        this.second = path;
        this.third = onThreadSelected;
        this.fourth = style;
        this.flag = isClickable;
        this.fifth = threadState;
        this.sixth = onSubmit;
        this.bits = i;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        switch (this.selector) {
            case 0: {
                String str1 = (String) this.first;
                String str2 = (String) this.third;
                Metric menuTarget = (Metric) this.fifth;
                String onToggleSpeakerMenu = (String) this.fourth;
                x1.d_2 content = (x1.d_2) this.sixth;
                Function0 action = (Function0) this.second;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
                ((Integer) i).intValue();
                int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(bits | 1);
                SpacesKt.showMomentsRow(str1, str2, this.flag, menuTarget, onToggleSpeakerMenu, content, action, composer2, flags);
                break;
            }
            case 1: {
                // The casts must match the selector 1 constructor's slot types; a mismatch would
                // fail here with ClassCastException rather than at construction.
                Function2 mergeDraftHtml = (Function2) this.first;
                Function0 function1 = (Function0) this.second;
                d2.r_2 rightTail = (d2.r_2) this.third;
                Function2 onSetPendingAttachment = (Function2) this.fourth;
                l1.u1_2 content = (l1.u1_2) this.fifth;
                p0.q1_2 padding = (p0.q1_2) this.sixth;
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composer;
                ((Integer) i).intValue();
                int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(bits | 1);
                l1.x1_2.b(mergeDraftHtml, function1, rightTail, onSetPendingAttachment, this.flag, content, padding, composer3, flags);
                break;
            }
            default: {
                // Default branch, reached by the selector 2 constructor; second is cast back to
                // x1.d_2 even though the field is declared as Function.
                l1.j5_2 pendingAttachments = (l1.j5_2) this.first;
                d2.r_2 text = (d2.r_2) this.third;
                l1.s4_2 onSetParticipatingThreads = (l1.s4_2) this.fourth;
                n0.k_2 onResetDraft = (n0.k_2) this.fifth;
                x1.d_2 applyMessageLongPress = (x1.d_2) this.sixth;
                x1.d_2 appendToActiveTranscript = (x1.d_2) this.second;
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) composer;
                ((Integer) i).intValue();
                int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(bits | 1);
                l1.i5_2.c(pendingAttachments, text, this.flag, onSetParticipatingThreads, onResetDraft, applyMessageLongPress, appendToActiveTranscript, composer5, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
