/*
 * Composable content for two screens sharing one class. The first constructor sets kind 0, and the
 * second sets kind 1. Each constructor packs its arguments into the same generic fields, and
 * invoke casts them back according to kind, so what a field holds depends on which constructor
 * built the object. Both paths cache their handlers in the composer's remembered slots and rebuild
 * a handler only when its captured inputs change.
 */
package app.ui2;

import android.content.Context;
import app.core.AppState;
import app.core.MainViewModel;
import app.input.ScreenContent;
import app.model2.ChatTab;
import app.tasks2.ActionRunner;

public final class ComposeSwitchLambda implements dk.e_2 {
    public final int kind;
    public final Object scope;
    public final p1.t0_2 firstState;
    public final Object context;
    public final MainViewModel viewModel;
    public final Object tab;
    public final p1.t0_2 secondState;
    public final Object thirdState;
    public final Object fourthState;
    public final Object fifthState;

    public ComposeSwitchLambda(Context context, ChatTab tab, MainViewModel viewModel, ok.x_2 scope, p1.t0_2 firstState, p1.t0_2 secondState, p1.t0_2 thirdState, p1.t0_2 fourthState, p1.t0_2 fifthState) {
        this.kind = 0;
        this.scope = scope;
        this.context = context;
        this.viewModel = viewModel;
        this.tab = tab;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
    }

    /**
     * Kind 1 repurposes the fields: appState goes into scope, onSelect into context, entryState
     * into tab, the two actions into thirdState and fourthState, and title into fifthState.
     */
    public ComposeSwitchLambda(MainViewModel viewModel, AppState appState, dk.c_2 onSelect, p1.t0_2 entryState, dk.a_2 firstAction, dk.a_2 secondAction, String title, p1.t0_2 firstState, p1.t0_2 secondState) {
        this.kind = 1;
        this.viewModel = viewModel;
        this.scope = appState;
        this.context = onSelect;
        this.tab = entryState;
        this.thirdState = firstAction;
        this.fourthState = secondAction;
        this.fifthState = title;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // The checks are joined with | rather than || so every changed call runs on
                    // each pass, keeping each recorded comparison value current even after an
                    // earlier check reports a change. The tab is compared by its ordinal.
                    boolean invalid = composer.changedInstance(this.scope) | composer.changedInstance(this.context) | composer.changedInstance(this.viewModel) | composer.changed(((ChatTab) this.tab).ordinal());
                    Object remembered = composer.rememberedValue();
                    // A new TabClickAction is built when any captured input changed or the slot is
                    // still empty, so the handler never keeps an outdated context, view model or
                    // tab.
                    if (invalid || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        ok.x_2 coroutineScope = (ok.x_2) this.scope;
                        Context context = (Context) this.context;
                        MainViewModel mainViewModel = this.viewModel;
                        TabClickAction tabClickAction = new TabClickAction(context, (ChatTab) this.tab, mainViewModel, coroutineScope, this.firstState, this.secondState, (p1.t0_2) this.thirdState, (p1.t0_2) this.fourthState, (p1.t0_2) this.fifthState);
                        composer.updateRememberedValue(tabClickAction);
                        remembered = tabClickAction;
                    }
                    l1.x3.l((dk.a_2) remembered, null, false, null, null, null, x1.i_2.c(391076513, new ScreenContent((ChatTab) this.tab, 8), composer), composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // The three remembered slots must be read in this fixed order on every
                    // composition, because the composer matches remember calls by position.
                    // Reordering or skipping one would hand a slot's value to the wrong reader.
                    Object rememberedReset = composer.rememberedValue();
                    p1.t0_2 state = this.firstState;
                    p1.e_2 empty = androidx.compose.runtime.Composer.Companion.getEmpty();
                    // StateResetter and StateResetAction2 are created only while their slot is
                    // empty and are never rebuilt. They therefore keep the state objects they
                    // first captured.
                    if (rememberedReset == empty) {
                        rememberedReset = new StateResetter(state, this.secondState, 5);
                        composer.updateRememberedValue(rememberedReset);
                    }
                    dk.a_2 resetAction = (dk.a_2) rememberedReset;
                    Object rememberedSecondReset = composer.rememberedValue();
                    if (rememberedSecondReset == empty) {
                        rememberedSecondReset = new StateResetAction2(17, state);
                        composer.updateRememberedValue(rememberedSecondReset);
                    }
                    dk.a_2 secondResetAction = (dk.a_2) rememberedSecondReset;
                    boolean invalid = composer.changed(this.tab) | composer.changed(this.thirdState) | composer.changed(this.fourthState);
                    Object rememberedRunner = composer.rememberedValue();
                    // Unlike the two resetters, the ActionRunner is rebuilt whenever tab,
                    // thirdState or fourthState changes, because it captures both actions and the
                    // tab state.
                    if (invalid || rememberedRunner == empty) {
                        ActionRunner actionRunner = new ActionRunner((dk.a_2) this.thirdState, (dk.a_2) this.fourthState, state, (p1.r2_2) this.tab, 18);
                        composer.updateRememberedValue(actionRunner);
                        rememberedRunner = actionRunner;
                    }
                    dk.a_2 runAction = (dk.a_2) rememberedRunner;
                    // sidebarPage receives the view model, the app state, onSelect, the three
                    // cached handlers and the title, in that order.
                    SidebarKt2.sidebarPage(this.viewModel, (AppState) this.scope, (dk.c_2) this.context, resetAction, secondResetAction, runAction, (String) this.fifthState, composer, 27648);
                } else {
                    composer.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
        }
    }
}
