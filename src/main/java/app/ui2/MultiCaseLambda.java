/*
 * Repeats one of five composable calls, chosen by kind. The arguments are kept in three untyped
 * slots (first, second and third) plus two ints. Kinds 0 to 2 can only come from the six-argument
 * constructor, while 3 and 4 come from the typed constructors. Each branch casts the slots back to
 * the types its target expects, so a slot holding the wrong type throws ClassCastException on
 * invoke. The incoming changed value is cast and then discarded.
 */
package app.ui2;

public final class MultiCaseLambda implements dk.e_2 {
    public final int kind;

    public final Object first;

    public final int bits;

    public final Object second;

    public final Object third;

    public final int changed;

    /**
     * Stores content in second and modifier in third, which are the slots case 3 reads them from;
     * bits becomes the flags that get ORed with 1 on invoke.
     */
    public MultiCaseLambda(String text, d2.r_2 modifier, x1.d_2 content, int bits, int changed) {
        this.kind = 3;
        this.first = text;
        this.third = modifier;
        this.second = content;
        this.bits = bits;
        this.changed = changed;
    }

    /**
     * Here bits holds the item index and changed holds the flags, so the default branch sets the
     * low bit on changed rather than on bits.
     */
    public MultiCaseLambda(Object key, int index, t0.j0_2 itemState, x1.d_2 content, int changed) {
        this.kind = 4;
        this.first = key;
        this.bits = index;
        this.second = itemState;
        this.third = content;
        this.changed = changed;
    }

    /**
     * Any kind above 3 also reaches the default branch and is read as the kind-4 layout.
     */
    public MultiCaseLambda(Object first, Object second, Object third, int bits, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.bits = bits;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                app.model2.ConversationCallTarget conversationCallTarget = (app.model2.ConversationCallTarget) this.first;
                dk.c_2 onCall = (dk.c_2) this.second;
                d2.r_2 callModifier = (d2.r_2) this.third;
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                // For kinds 0 to 3, bits with its low bit set goes through updateChangedFlags as
                // the first int, and changed is passed unchanged as the last. For example, bits 4
                // becomes 4 | 1 = 5 before the update.
                AiConsentScreenKt.ConversationCallButton(conversationCallTarget, onCall, callModifier, composer3, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.bits | 1), this.changed);
                return pj.b0_2.a;
            case 1:
                app.core.MainViewModel mainViewModel = (app.core.MainViewModel) this.first;
                dk.a_2 firstAction = (dk.a_2) this.second;
                dk.a_2 secondAction = (dk.a_2) this.third;
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                AiConsentScreenKt.SettingsSheet(mainViewModel, firstAction, secondAction, composer4, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.bits | 1), this.changed);
                return pj.b0_2.a;
            case 2:
                String text = (String) this.first;
                String label = (String) this.second;
                dk.a_2 copyAction = (dk.a_2) this.third;
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                ReplyActions.copyButton(text, label, copyAction, composer5, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.bits | 1), this.changed);
                return pj.b0_2.a;
            case 3:
                String notice = (String) this.first;
                d2.r_2 modifier2 = (d2.r_2) this.third;
                x1.d_2 noticeContent = (x1.d_2) this.second;
                androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                GadgetScreens.gadgetNotice(notice, modifier2, noticeContent, composer6, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.bits | 1), this.changed);
                return pj.b0_2.a;
            // Handles kind 4 and every other value not matched above.
            default:
                Object key = this.first;
                int index = this.bits;
                t0.j0_2 itemState = (t0.j0_2) this.second;
                x1.d_2 itemContent = (x1.d_2) this.third;
                androidx.compose.runtime.Composer composer7 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                // index is passed as a plain int; only changed, with its low bit set, is run
                // through updateChangedFlags.
                t0.l_2.b(key, index, itemState, itemContent, composer7, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return pj.b0_2.a;
        }
    }
}
