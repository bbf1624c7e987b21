/*
 * Renders one of several screens or notices for a MainViewModel, chosen by a fixed kind, when
 * called with a Composer and an Integer. Kinds 0 to 9 and the default forward to a screen function
 * with updateChangedFlags(1), so the incoming Integer is only type-checked. Kind 10 is the only
 * branch that reads that Integer, uses it to decide whether to skip, and keeps a function
 * reference to dismissContextNotice in the composer's remembered slot so later recompositions
 * reuse it. Each call returns pj.b0_2.a.
 */
package app.ui2;

import app.core.MainViewModel;

public final class ContextNoticeHandler implements dk.e_2 {
    /**
     * Decides which branch of invoke runs; it never changes after construction.
     */
    public final int kind;
    public final MainViewModel target;

    /**
     * Always builds kind 10, the branch that composes with the dismissContextNotice reference.
     */
    public ContextNoticeHandler(MainViewModel viewModel) {
        this.kind = 10;
        this.target = viewModel;
    }

    /**
     * The kind comes from the third argument; the second is not stored.
     */
    public ContextNoticeHandler(MainViewModel viewModel, int i, int i2) {
        this.kind = i2;
        this.target = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            // Kinds 0, 1 and 2 make the same showConsentDialog call.
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // The flags are built from 1 alone, not from the Integer passed in, so this call
                // does not see the caller's changed bits.
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                AiConsentScreenKt.showConsentDialog(this.target, composer, changed);
                break;
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changed2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                AiConsentScreenKt.showConsentDialog(this.target, composer2, changed2);
                break;
            case 2:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changed3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                AiConsentScreenKt.showConsentDialog(this.target, composer3, changed3);
                break;
            // Kinds 3 and 4 both call renderNotice.
            case 3:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changed4 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                ContextUtils.renderNotice(this.target, composer4, changed4);
                break;
            case 4:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changed5 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                ContextUtils.renderNotice(this.target, composer5, changed5);
                break;
            // Kinds 5, 6 and 7 all call authScreen.
            case 5:
                androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changed6 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                HomeScreens.authScreen(this.target, composer6, changed6);
                break;
            case 6:
                androidx.compose.runtime.Composer composer7 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changed7 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                HomeScreens.authScreen(this.target, composer7, changed7);
                break;
            case 7:
                androidx.compose.runtime.Composer composer8 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changed8 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                HomeScreens.authScreen(this.target, composer8, changed8);
                break;
            // Kind 8 is the only kind that calls homeContent.
            case 8:
                androidx.compose.runtime.Composer composer9 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changed9 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                HomeScreens.homeContent(this.target, composer9, changed9);
                break;
            // Kind 9 and the default branch both call familyNotice.
            case 9:
                androidx.compose.runtime.Composer composer10 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changed10 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                HomeScreens.familyNotice(this.target, composer10, changed10);
                break;
            case 10:
                androidx.compose.runtime.Composer composer11 = (androidx.compose.runtime.Composer) obj;
                // Unlike the other kinds, this branch reads the Integer's value and uses its low
                // bits to decide whether to skip.
                int intValue = ((Integer) obj2).intValue();
                // The first argument is true unless the low two bits equal 2; for example 2 gives
                // false and 3 gives true. Bit 0 goes in as the second argument.
                if (composer11.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    MainViewModel viewModel = this.target;
                    // changedInstance checks whether this view model differs from the one recorded
                    // at this slot in the last composition.
                    boolean z = composer11.changedInstance(viewModel);
                    Object remembered = composer11.rememberedValue();
                    // The function reference is rebuilt and stored with n0 only when h reports a
                    // changed view model or the slot holds androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise the stored
                    // reference is reused.
                    if (z || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // The reference is bound to this view model, so calling it calls
                        // dismissContextNotice on it.
                        d1.q_2 functionReference = new d1.q_2(0, viewModel, MainViewModel.class, "dismissContextNotice", "dismissContextNotice()V", 0, 24);
                        composer11.updateRememberedValue(functionReference);
                        remembered = functionReference;
                    }
                    // The remembered object is cast first to jk.e_2 and then to dk.a_2, so
                    // whatever was stored there must be both.
                    l1.x3.l((dk.a_2) ((jk.e_2) remembered), null, false, null, null, null, ApplicationSettings.dismissButtonContent, composer11, 805306368, 510);
                    break;
                } else {
                    // When the check fails, skipToGroupEnd leaves what was composed last time in
                    // place.
                    composer11.skipToGroupEnd();
                    break;
                }
            default:
                androidx.compose.runtime.Composer composer12 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changed11 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                HomeScreens.familyNotice(this.target, composer12, changed11);
                break;
        }
        return pj.b0_2.a;
    }
}
