/*
 * Packs the arguments of one of seven composable calls into a single two-argument callback, so the
 * composer can re-run that call later with the saved values. The chosen constructor decides how
 * the arguments land in the generic first, second, third and extra fields. Three constructors fix
 * the variant (0, 1 or 6), and the other two take it as a parameter. invoke switches on variant,
 * casts the fields back to the types that call expects, and passes the saved changed flags with
 * bit 0 set. Constructor and variant must agree, because a wrong pairing only shows up as a
 * ClassCastException inside invoke.
 */
package app.ui2;

import app.photos.PhotoProfileController;

public final class ComposeActionsB implements dk.e_2 {
    public final int variant;
    /**
     * Holds a dk.a_2 in variants 0 to 5 and a String in variant 6.
     */
    public final Object extra;
    public final boolean flag;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * These are the changed flags of the original call. invoke ORs in bit 0 before passing them
     * through updateChangedFlags, and ignores the value handed to invoke.
     */
    public final int changed;

    public ComposeActionsB(Object first, boolean flag, dk.a_2 extra, dk.a_2 second, pj.e_2 third, int changed, int variant) {
        this.variant = variant;
        this.first = first;
        this.flag = flag;
        this.extra = extra;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    /**
     * second is typed Object: variant 2 reads it as a q2.f_2, and variant 3 reads it as a String.
     */
    public ComposeActionsB(String first, Object second, boolean flag, String third, dk.a_2 extra, int changed, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
        this.extra = extra;
        this.changed = changed;
    }

    /**
     * Fixes variant 1, the sidebarHeader case.
     */
    public ComposeActionsB(dk.a_2 extra, boolean flag, dk.a_2 first, dk.a_2 second, d2.r_2 third, int changed) {
        this.variant = 1;
        this.extra = extra;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    /**
     * Fixes variant 6, which invoke's default branch handles by reading extra as the third String.
     */
    public ComposeActionsB(String first, String second, boolean flag, String extra, dk.c_2 third, int changed) {
        this.variant = 6;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.extra = extra;
        this.third = third;
        this.changed = changed;
    }

    /**
     * Fixes variant 0, the TextWithLinks case.
     */
    public ComposeActionsB(String first, boolean flag, ConversationStateHolder second, dk.c_2 third, dk.a_2 extra, int changed) {
        this.variant = 0;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = third;
        this.extra = extra;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.variant) {
            case 0: {
                String text = (String) this.first;
                ConversationStateHolder conversationStateHolder = (ConversationStateHolder) this.second;
                dk.c_2 onLink = (dk.c_2) this.third;
                dk.a_2 action = (dk.a_2) this.extra;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).intValue();
                ChatScreenKt.TextWithLinks(text, this.flag, conversationStateHolder, onLink, action, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return pj.b0_2.a;
            }
            case 1: {
                dk.a_2 action = (dk.a_2) this.extra;
                dk.a_2 firstAction = (dk.a_2) this.first;
                dk.a_2 secondAction = (dk.a_2) this.second;
                d2.r_2 modifier = (d2.r_2) this.third;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).getClass();
                SidebarKt2.sidebarHeader(action, this.flag, firstAction, secondAction, modifier, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return pj.b0_2.a;
            }
            case 2: {
                String title = (String) this.first;
                q2.f_2 icon = (q2.f_2) this.second;
                String subtitle = (String) this.third;
                dk.a_2 action = (dk.a_2) this.extra;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).getClass();
                AiConsentScreenKt.showSettingRow(title, icon, this.flag, subtitle, action, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return pj.b0_2.a;
            }
            case 3: {
                String firstText = (String) this.first;
                String secondText = (String) this.second;
                String thirdText = (String) this.third;
                dk.a_2 action = (dk.a_2) this.extra;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).getClass();
                // showInlineField takes the flags first and the flag last, unlike the other calls
                // in this switch.
                ContextUtils.showInlineField(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), action, firstText, secondText, thirdText, composer, this.flag);
                return pj.b0_2.a;
            }
            case 4: {
                String text = (String) this.first;
                dk.a_2 firstAction = (dk.a_2) this.extra;
                dk.a_2 secondAction = (dk.a_2) this.second;
                x1.d_2 inputState = (x1.d_2) this.third;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).getClass();
                ReplyActions.showText(text, this.flag, firstAction, secondAction, inputState, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return pj.b0_2.a;
            }
            case 5: {
                PhotoProfileController photoProfileController = (PhotoProfileController) this.first;
                dk.a_2 firstAction = (dk.a_2) this.extra;
                dk.a_2 secondAction = (dk.a_2) this.second;
                dk.c_2 onChange = (dk.c_2) this.third;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).intValue();
                ContextUtils.showPhotoStatus(photoProfileController, this.flag, firstAction, secondAction, onChange, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return pj.b0_2.a;
            }
            // Reached by variant 6 and by any value the switch does not list.
            default: {
                String firstText = (String) this.first;
                String secondText = (String) this.second;
                String extraText = (String) this.extra;
                dk.c_2 onChange = (dk.c_2) this.third;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).getClass();
                ContextUtils.showTextStatus(firstText, secondText, this.flag, extraText, onChange, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return pj.b0_2.a;
            }
        }
    }
}
