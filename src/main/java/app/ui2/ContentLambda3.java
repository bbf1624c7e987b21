/*
 * Packs the arguments of one of several composables into four Object slots and a boolean, so one
 * Function2 class can be handed to Compose as content or as a restart lambda. Each constructor
 * fixes how its arguments land in arg1 to arg4 and flag, and invoke casts the slots back in the
 * case for that kind. A slot filled with one type must be read as that type in the matching case,
 * or invoke throws ClassCastException. Cases that call shouldExecute draw content inline; the
 * others rerun a composable with fixed flags.
 */
package app.ui2;

import android.view.View;

import app.core.AppState;
import app.core.FamilyRequest;
import app.core.MainViewModel;
import app.model2.Connector;
import app.model2.Metric;
import app.tasks2.ActionRunner;

import java.io.Serializable;
import java.time.ZoneId;
import java.util.List;

// kind selects which composable this lambda renders
public final class ContentLambda3 implements kotlin.jvm.functions.Function2 {
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final int kind;
    public final boolean flag;

    /**
     * Kind 7: message in arg1, body text in arg2, callback in arg3 and content lambda in arg4, the
     * layout case 7 reads back.
     */
    public ContentLambda3(String p1, String p2, boolean p3, kotlin.jvm.functions.Function0 p4, x1.d_2 p5) {
        kind = 7;
        arg1 = p1;
        arg2 = p2;
        flag = p3;
        arg3 = p4;
        arg4 = p5;
    }

    /**
     * Kind 4: the three strings go to arg1, arg2 and arg3 and the callback to arg4; case 4 hands
     * arg4 to renderTitleRow as its callback.
     */
    public ContentLambda3(boolean p3, String p1, String p2, String p4, kotlin.jvm.functions.Function0 p5, int p6) {
        kind = 4;
        flag = p3;
        arg1 = p1;
        arg2 = p2;
        arg3 = p4;
        arg4 = p5;
    }

    /**
     * Kind 1: case 1 builds its remembered ActionRunner from these slots, with the MutableState
     * kept in arg4.
     */
    public ContentLambda3(Connector connector, MainViewModel viewModel, kotlin.jvm.functions.Function0 action, boolean enabled, androidx.compose.runtime.MutableState state) {
        kind = 1;
        arg1 = connector;
        arg2 = viewModel;
        arg3 = action;
        flag = enabled;
        arg4 = state;
    }

    /**
     * Kind is chosen by the caller. The Function1 goes to arg4 and the fourth value to arg3, the
     * reverse of the parameter order, matching cases 0 and 2, which read arg4 as a Function1.
     */
    public ContentLambda3(Object p1, Object p2, kotlin.jvm.functions.Function1 p3, pj.e_2 p4, boolean p5, int p6, int p7) {
        kind = p7;
        arg1 = p1;
        arg2 = p2;
        arg4 = p3;
        arg3 = p4;
        flag = p5;
    }

    /**
     * Kind is chosen by the caller; the fourth and fifth values fill arg3 and arg4 in order.
     */
    public ContentLambda3(Object p1, Serializable p2, boolean p3, Object p4, Object p5, int p6, int p7) {
        kind = p7;
        arg1 = p1;
        arg2 = p2;
        flag = p3;
        arg3 = p4;
        arg4 = p5;
    }

    /**
     * Kind 3: the string is passed fourth but stored in arg1, and case 3 reads it from there as
     * FamilyHeader's fourth argument.
     */
    public ContentLambda3(FamilyRequest p2, List p3, boolean p4, String p5, kotlin.jvm.functions.Function0 p6, int p7) {
        kind = 3;
        arg2 = p2;
        arg3 = p3;
        flag = p4;
        arg1 = p5;
        arg4 = p6;
    }

    /**
     * Kind 8, which invoke handles in its default branch. Reading the static l1.u5.a causes class
     * l1.u5 to be initialised if it is not already; the values are discarded.
     */
    public ContentLambda3(l1.u5 p1, boolean p2, n0.k_2 p3, l1.r5_2 p4, k2.n0_2 p5, int p6) {
        kind = 8;
        l1.u5 l = l1.u5.a;
        l1.u5 n = l1.u5.a;
        arg1 = p1;
        flag = p2;
        arg2 = p3;
        arg3 = p4;
        arg4 = p5;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        boolean z = false;
        int i = kind;
        // Sentinel that Compose returns for an unused remembered slot; comparing against it
        // detects the first composition.
        p1.e_2 e = androidx.compose.runtime.Composer.Companion.getEmpty();
        boolean flag = this.flag;

        pj.b0_2 unit = kotlin.Unit.INSTANCE;
        Object obj2 = arg4;
        Object obj3 = arg3;
        Object obj1 = arg2;
        Object obj0 = arg1;

        switch (i) {
            case 0: {
                String req = (String) obj0;
                String cont = (String) obj1;
                Metric path = (Metric) obj3;
                kotlin.jvm.functions.Function1 route = (kotlin.jvm.functions.Function1) obj2;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Flags are fixed at 1 instead of taken from changedArg, which is only cast to
                // Integer.
                int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                SidebarKt2.taskItem(req, cont, this.flag, path, route, $composer, $changed);
                return unit;
            }
            case 1: {
                Connector chat = (Connector) obj0;
                MainViewModel func = (MainViewModel) obj1;
                kotlin.jvm.functions.Function0 provider = (kotlin.jvm.functions.Function0) obj3;
                androidx.compose.runtime.MutableState name = (androidx.compose.runtime.MutableState) obj2;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) composerArg;
                int $changed = (Integer) changedArg;
                // When the low two bits of $changed equal 2 and bit 0 is clear, the composer may
                // skip to the group end; $changed 3 or 0 always runs the body.
                if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    // The ActionRunner is rebuilt only on first composition or when chat, the view
                    // model or provider changed; a new MutableState or flag alone keeps the old
                    // runner.
                    boolean remember = $composer.changedInstance(chat) | $composer.changedInstance(func) | $composer.changed(provider);
                    Object args1 = $composer.rememberedValue();
                    if (remember || args1 == e) {
                        ActionRunner docType = new ActionRunner(chat, name, func, provider, 8);
                        $composer.updateRememberedValue(docType);
                        args1 = docType;
                    }
                    // The remembered runner is passed first, and flag is passed negated.
                    l1.x3.l((kotlin.jvm.functions.Function0) args1, null, !flag, null, null, null, ApplicationSettings.defaultHandler, $composer, 805306368, 506);
                } else {
                    $composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                MainViewModel main = (MainViewModel) obj0;
                AppState index = (AppState) obj1;
                kotlin.jvm.functions.Function1 error = (kotlin.jvm.functions.Function1) obj2;
                kotlin.jvm.functions.Function0 host = (kotlin.jvm.functions.Function0) obj3;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Restart uses the fixed flags 385 rather than the caller's value.
                int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(385);
                FamilyMapKt.FamilyMapScreen(main, index, error, host, this.flag, $composer, $changed);
                return unit;
            }
            case 3: {
                FamilyRequest familyService = (FamilyRequest) obj1;
                List obj = (List) obj3;
                String seen = (String) obj0;
                kotlin.jvm.functions.Function0 json = (kotlin.jvm.functions.Function0) obj2;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                int map = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                // The string from arg1 goes fourth, after the flag, matching FamilyHeader's
                // parameter order.
                FamilyMapKt.FamilyHeader(familyService, obj, this.flag, seen, json, $composer, map);
                return unit;
            }
            case 4: {
                String name1 = (String) obj0;
                String last2 = (String) obj1;
                String text = (String) obj3;
                kotlin.jvm.functions.Function0 mutableState = (kotlin.jvm.functions.Function0) obj2;
                androidx.compose.runtime.Composer composer1 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                int value = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(3505);
                // renderTitleRow takes the flags first and the flag last, unlike the other calls
                // here.
                ContextUtils.renderTitleRow(value, mutableState, name1, last2, text, composer1, this.flag);
                return unit;
            }
            case 5: {
                String last3 = (String) obj0;
                String first = (String) obj1;
                kotlin.jvm.functions.Function1 state1 = (kotlin.jvm.functions.Function1) obj2;
                kotlin.jvm.functions.Function1 state2 = (kotlin.jvm.functions.Function1) obj3;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                int changed31 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                ContextUtils.showPairRow(last3, first, state1, state2, this.flag, $composer, changed31);
                return unit;
            }
            case 6: {
                PlayerController player = (PlayerController) obj0;
                ZoneId zone = (ZoneId) obj1;
                kotlin.jvm.functions.Function0 action0 = (kotlin.jvm.functions.Function0) obj3;
                androidx.compose.ui.Modifier context = (androidx.compose.ui.Modifier) obj2;
                androidx.compose.runtime.Composer $composer1 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                int $changed1 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                // arg4 holds a Modifier for this kind and is passed last, before the composer.
                AudioPlayerUi.AudioPlayer(player, zone, this.flag, action0, context, $composer1, $changed1);
                return unit;
            }
            case 7: {
                String message = (String) obj0;
                String last4 = (String) obj1;
                x1.d_2 composer2 = (x1.d_2) obj2;
                kotlin.jvm.functions.Function0 text1 = (kotlin.jvm.functions.Function0) obj3;
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composerArg;
                int value3 = (Integer) changedArg;
                if (composer3.shouldExecute((value3 & 3) != 2, value3 & 1)) {
                    View context2 = (View) composer3.consume(e3.p0_2.f);
                    // z becomes true when the value computed from the background colour is below
                    // 0.5; a value of 0.3 gives true, and 0.7 leaves it false.
                    if (k2.z.t(AgentUiKt.getBackgroundColor(composer3)) < 0.5f) {
                        z = true;
                    }

                    // Keys are the view instance and z, so a new view or a change of z rebuilds
                    // the WindowInsetsAction with kind 1, which sets bar appearance to light when
                    // z is false.
                    boolean remember = composer3.changedInstance(context2) | composer3.changed(z);
                    Object state3 = composer3.rememberedValue();
                    if (remember || state3 == e) {
                        state3 = new WindowInsetsAction(context2, 1, z);
                        composer3.updateRememberedValue(state3);
                    }
                    // The same remembered instance is passed on every recomposition until its keys
                    // change.
                    p1.q_2.k((kotlin.jvm.functions.Function0) state3, composer3);
                    androidx.compose.ui.Modifier context3 = ContextUtils.rememberSpacing(p0.g2_2.c, 0.0f, composer3, 6, 1);
                    androidx.compose.ui.Modifier last5 = androidx.compose.ui.Modifier.Companion;
                    // When message is null, the plain Modifier companion is combined in instead of
                    // one built from message. The inner content is wrapped under the fixed key
                    // 1241174195 and captures last4, flag, text1 and composer2.
                    l1.o5_2.a(context3.e(message != null ? e3.j0_2.t(last5, message) : last5), null, k2.t.f, AgentUiKt.getAccentColor(composer3), 0.0f, 0.0f, null, x1.i_2.c(1241174195, new MessageBodyLambda(last4, flag, text1, composer2), composer3), composer3, 12583296, 114);
                } else {
                    composer3.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                l1.u5 spec = (l1.u5) obj0;
                n0.k_2 renderer = (n0.k_2) obj1;
                l1.r5_2 host1 = (l1.r5_2) obj3;
                k2.n0_2 dp = (k2.n0_2) obj2;
                l1.u5 l = l1.u5.a;
                l1.u5 n = l1.u5.a;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Fixed flags again; flag is passed first, ahead of the other captured values.
                int value2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(114822145);
                spec.a(this.flag, renderer, host1, dp, $composer, value2);
                return unit;
            }
        }
    }
}
