/*
 * Supplies the content of several dialog buttons, one per kind, each composing l1.x3.l with a
 * remembered SettingsActionCallback built from the same view model and state holder. kind picks
 * the callback's kind: 0, 2, 9, 11, 15 or 16 for kinds 0 to 4 and any other value. It also picks
 * the style or content object, and for kinds 0 and 2 a modifier made by e3.j0_2.t with a fixed
 * string. Each branch is skipped as a whole when the composer reports no changed arguments. Two
 * constructors take the same three values in different orders.
 */
package app.ui2;

import app.core.MainViewModel;

// Dialog button contents; `kind` selects the remembered action, the test tag
// and the label content.
public final class ConsentDialogCallback implements dk.e_2 {

    /**
     * Values 0 to 4 select their own branches, and any other value, including a negative one, uses
     * the default branch.
     */
    public final int kind;

    /**
     * Keyed with changedInstance in every branch, so a new view model object recreates the
     * remembered action.
     */
    public final MainViewModel sessionState;

    /**
     * Used as a remember key only in kinds 1 and 2; in kinds 0, 3, 4 and the default branch a new
     * holder alone does not rebuild the cached action, which keeps the holder it was first built
     * with.
     */
    public final p1.t0_2 stateHolder;

    public ConsentDialogCallback(MainViewModel sessionState,
                                 p1.t0_2 stateHolder, int kind) {
        this.kind = kind;
        this.sessionState = sessionState;
        this.stateHolder = stateHolder;
    }

    /**
     * Each case repeats one pattern: cast the composer and mask, test shouldExecute, remember an
     * action, compose l1.x3.l, or else skip the group. Every path returns pj.b0_2.a.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                androidx.compose.runtime.Composer compartment = (androidx.compose.runtime.Composer) composer;
                int $changed = (Integer) changed;

                // A low-two-bit value of 2 means no argument changed, and the composer may then
                // skip this branch.
                if (compartment.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    boolean rememberChanged6 =
                            compartment.changedInstance(this.sessionState);
                    Object rememberCache6 =
                            compartment.rememberedValue();
                    // A new action is created and stored with n0 when the input changed or the
                    // cached value is androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise the earlier instance is reused.
                    if (rememberChanged6
                            || rememberCache6 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        rememberCache6 =
                                new SettingsActionCallback(this.sessionState,
                                        this.stateHolder, 0);
                        compartment.updateRememberedValue(rememberCache6);
                    }
                    // Branches that supply a modifier pass 805306416 and 508, while branches that
                    // pass null pass 805306368 and 510; keep each pair together with its argument
                    // list.
                    l1.x3.l(
                            (dk.a_2) rememberCache6,
                            e3.j0_2.t(d2.o_2.a,
                                    "aiConsent.withdraw.confirm"),
                            false,
                            null,
                            null, null,
                            ApplicationSettings.withdrawStyle,
                            compartment,
                            805306416, 508);
                } else {
                    compartment.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
            case 1: {
                androidx.compose.runtime.Composer compartment = (androidx.compose.runtime.Composer) composer;
                int $changed = (Integer) changed;

                if (compartment.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    // Both the holder and the view model key this cache, joined with | so that
                    // both changed calls run and record their slots each time.
                    boolean rememberChanged8 =
                            compartment.changed(this.stateHolder)
                                    | compartment.changedInstance(this.sessionState);
                    Object rememberCache8 =
                            compartment.rememberedValue();
                    if (rememberChanged8
                            || rememberCache8 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // Kind 2 of SettingsActionCallback goes with
                        // ApplicationSettings.cancelStyle.
                        rememberCache8 =
                                new SettingsActionCallback(
                                        this.sessionState, this.stateHolder, 2);
                        compartment.updateRememberedValue(rememberCache8);
                    }
                    l1.x3.l(
                            (dk.a_2) rememberCache8, null,
                            false, null, null, null,
                            ApplicationSettings.cancelStyle,
                            compartment, 805306368, 510);
                } else {
                    compartment.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
            case 2: {
                androidx.compose.runtime.Composer compartment = (androidx.compose.runtime.Composer) composer;
                int $changed = (Integer) changed;

                if (compartment.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    boolean rememberChanged7 =
                            compartment.changed(this.stateHolder)
                                    | compartment.changedInstance(this.sessionState);
                    Object rememberCache7 =
                            compartment.rememberedValue();
                    if (rememberChanged7
                            || rememberCache7 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // Kind 9 goes with the fixed string for e3.j0_2.t and
                        // ApplicationSettings.stopStyle.
                        rememberCache7 =
                                new SettingsActionCallback(this.sessionState,
                                        this.stateHolder, 9);
                        compartment.updateRememberedValue(rememberCache7);
                    }
                    l1.x3.l(
                            (dk.a_2) rememberCache7,
                            e3.j0_2.t(d2.o_2.a,
                                    "echo.stop.confirm"),
                            false,
                            null, null, null,
                            ApplicationSettings.stopStyle,
                            compartment,
                            805306416, 508);
                } else {
                    compartment.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
            case 3: {
                androidx.compose.runtime.Composer compartment = (androidx.compose.runtime.Composer) composer;
                int $changed = (Integer) changed;

                if (compartment.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    boolean rememberChanged5 =
                            compartment.changedInstance(this.sessionState);
                    Object rememberCache5 =
                            compartment.rememberedValue();
                    if (rememberChanged5
                            || rememberCache5 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // Kind 11 goes with ApplicationSettings.deleteStyle and no modifier.
                        rememberCache5 =
                                new SettingsActionCallback(this.sessionState,
                                        this.stateHolder, 11);
                        compartment.updateRememberedValue(rememberCache5);
                    }
                    l1.x3.l(
                            (dk.a_2) rememberCache5, null,
                            false, null, null, null,
                            ApplicationSettings.deleteStyle,
                            compartment, 805306368, 510);
                } else {
                    compartment.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
            case 4: {
                androidx.compose.runtime.Composer compartment = (androidx.compose.runtime.Composer) composer;
                int $changed = (Integer) changed;

                if (compartment.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    boolean rememberChanged4 =
                            compartment.changedInstance(this.sessionState);
                    Object rememberCache4 =
                            compartment.rememberedValue();
                    if (rememberChanged4
                            || rememberCache4 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // Kind 15 goes with AiConsentScreenKt.primaryButtonContent instead of an
                        // ApplicationSettings style.
                        rememberCache4 =
                                new SettingsActionCallback(this.sessionState,
                                        this.stateHolder, 15);
                        compartment.updateRememberedValue(rememberCache4);
                    }
                    l1.x3.l(
                            (dk.a_2) rememberCache4, null,
                            false, null, null, null,
                            AiConsentScreenKt.primaryButtonContent,
                            compartment, 805306368, 510);
                } else {
                    compartment.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
            default: {
                androidx.compose.runtime.Composer compartment = (androidx.compose.runtime.Composer) composer;
                int $changed = (Integer) changed;

                if (compartment.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    boolean rememberChanged3 =
                            compartment.changedInstance(this.sessionState);
                    Object rememberCache3 =
                            compartment.rememberedValue();
                    if (rememberChanged3
                            || rememberCache3 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // Kind 16 goes with AiConsentScreenKt.secondaryButtonContent.
                        rememberCache3 =
                                new SettingsActionCallback(this.sessionState,
                                        this.stateHolder, 16);
                        compartment.updateRememberedValue(rememberCache3);
                    }
                    l1.x3.l(
                            (dk.a_2) rememberCache3, null,
                            false, null, null, null,
                            AiConsentScreenKt.secondaryButtonContent,
                            compartment, 805306368, 510);
                } else {
                    compartment.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
        }
    }

    /**
     * This constructor takes stateHolder first; both constructors set the same three fields, so
     * only the argument order differs.
     */
    public ConsentDialogCallback(p1.t0_2 stateHolder,
                                 MainViewModel sessionState, int kind) {
        this.kind = kind;
        this.stateHolder = stateHolder;
        this.sessionState = sessionState;
    }
}
