/*
 * Composable body for a chat screen that turns the captured AppState, MainViewModel, label,
 * preference, session and callbacks into the arguments of ChatScreenKt.renderChat. On each
 * composition it reads profile confirmation and index from the AppState and builds or reuses
 * remembered callbacks. It wraps setup and recovery content in x1.i_2.c groups and passes
 * everything on with fixed flag constants. Each remembered slot is read with rememberedValue in a
 * fixed sequence, so reordering, adding or removing one of these blocks would hand a stored object
 * to the wrong slot.
 */
package app.ui2;

import app.chat.SelectionLambda;
import app.core.AppState;
import app.core.FamilyLambda;
import app.core.LazyValueSupplier;
import app.core.MainViewModel;
import app.model2.ConversationSession;
import app.model2.ConversationState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenLambda2 implements Function2 {
    public final AppState viewModel;

    public final ConversationState colors;

    public final jk.e_2 dispatcher;

    public final MetricRow state;

    public final MainViewModel host;

    public final String label;

    public final p1.t0_2 preference;

    public final Function1 onSelect;

    public final Function1 onClose;

    public final ConversationSession config;

    public final ScreenExtras extras;

    public final Function0 content;

    public final boolean showHeader;

    public final boolean showFooter;

    public final p1.r2_2 footer;

    public final p1.z0_2 header;

    public ScreenLambda2(AppState viewModel, ConversationState colors, jk.e_2 dispatcher, MetricRow state, MainViewModel host, String label,
            p1.t0_2 preference, Function1 onSelect, Function1 onClose, ConversationSession config, ScreenExtras extras, Function0 content, boolean showHeader,
            boolean showFooter, p1.r2_2 footer, p1.z0_2 header) {
        this.viewModel = viewModel;
        this.colors = colors;
        this.dispatcher = dispatcher;
        this.state = state;
        this.host = host;
        this.label = label;
        this.preference = preference;
        this.onSelect = onSelect;
        this.onClose = onClose;
        this.config = config;
        this.extras = extras;
        this.content = content;
        this.showHeader = showHeader;
        this.showFooter = showFooter;
        this.footer = footer;
        this.header = header;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        int intValue = (Integer) i;
        // Skips the whole body with skipToGroupEnd when the low two bits equal 2 and shouldExecute
        // allows skipping.
        if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            p0.g0_2 fill = p0.g2_2.c;
            AppState currentEcho = this.viewModel;
            // Calling getClass() on profile makes a null profile fail here with
            // NullPointerException, before any remembered slot is read.
            currentEcho.profile.getClass();
            boolean profileConfirmed = currentEcho.isProfileConfirmed();
            int profileIndex = currentEcho.profile.index;
            Function2 handler = (Function2) this.dispatcher;
            MainViewModel host = this.host;
            // Every changed or changedInstance call must run on each composition, because Compose
            // records compared values in sequence. That is why the results are combined with |
            // rather than ||, which would skip later checks.
            boolean nameChanged = composer2.changedInstance(host);
            String label = this.label;
            nameChanged = nameChanged | composer2.changed(label);
            p1.t0_2 preference = this.preference;
            nameChanged = nameChanged | composer2.changed(preference);
            Object slot = composer2.rememberedValue();
            p1.e_2 empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            // A new callback is built and passed to n0 when any h/f check returned true or Q gave
            // back androidx.compose.runtime.Composer.Companion.getEmpty(). If neither holds, the earlier instance is reused.
            if (nameChanged || slot == empty) {
                // For example, a new label makes nameChanged true, so a fresh SessionNameUpdater
                // (variant 0) replaces the stored one.
                slot = new SessionNameUpdater(host, label, preference, 0);
                composer2.updateRememberedValue(slot);
            }
            Function1 nameCallback = (Function1) slot;
            Function1 onSelect = this.onSelect;
            // The selection callback depends on onSelect, host, label and onClose, so a change in
            // any of the four rebuilds the SelectionLambda (variant 3).
            boolean selectChanged = composer2.changed(onSelect) | composer2.changedInstance(host) | composer2.changed(label);
            Function1 onClose = this.onClose;
            selectChanged = selectChanged | composer2.changed(onClose);
            Object slot2 = composer2.rememberedValue();
            if (selectChanged || slot2 == empty) {
                slot2 = new SelectionLambda(onSelect, host, label, onClose, 3);
                composer2.updateRememberedValue(slot2);
            }
            Function1 onCloseAction = (Function1) slot2;
            // The task check, like the upload callback further down, is keyed on host, label and
            // the session config.
            boolean taskChanged = composer2.changedInstance(host) | composer2.changed(label);
            ConversationSession config = this.config;
            taskChanged = taskChanged | composer2.changedInstance(config);
            Object slot3 = composer2.rememberedValue();
            if (taskChanged || slot3 == empty) {
                slot3 = new TaskStateCheck(host, label, config, 1);
                composer2.updateRememberedValue(slot3);
            }
            Function0 onTaskCheck = (Function0) slot3;
            // Setup and recovery content are passed to x1.i_2.c under fixed keys rather than
            // stored through rememberedValue here. Recovery content captures both visibility
            // booleans, the colors and the footer.
            x1.d_2 setupContent = x1.i_2.c(651201424, new SetupScreenLambda(this.content, currentEcho, host, onClose), composer2);
            ConversationState colors = this.colors;
            x1.d_2 recoveryContent = x1.i_2.c(852082208, new DeviceRecoveryPrompt(this.showHeader, host, currentEcho, this.showFooter, onClose, colors, this.footer), composer2);
            boolean launchChanged = composer2.changedInstance(host);
            Object slot4 = composer2.rememberedValue();
            if (launchChanged || slot4 == empty) {
                // The launch and family callbacks depend only on host, so they survive label or
                // config changes.
                slot4 = new LazyValueSupplier(10, host);
                composer2.updateRememberedValue(slot4);
            }
            Function0 onLaunch = (Function0) slot4;
            boolean familyChanged = composer2.changedInstance(host);
            Object slot5 = composer2.rememberedValue();
            if (familyChanged || slot5 == empty) {
                slot5 = new FamilyLambda(2, host);
                composer2.updateRememberedValue(slot5);
            }
            Function1 onFamily = (Function1) slot5;
            Object slot6 = composer2.rememberedValue();
            // Keyed only on the slot being empty, so the first IntStateLambda built over header
            // stays in this slot on later compositions.
            if (slot6 == empty) {
                slot6 = new IntStateLambda(this.header, 0);
                composer2.updateRememberedValue(slot6);
            }
            Function0 onSeeParentAbout = (Function0) slot6;
            boolean uploadChanged = composer2.changedInstance(host) | composer2.changed(label) | composer2.changedInstance(config);
            Object slot7 = composer2.rememberedValue();
            if (uploadChanged || slot7 == empty) {
                slot7 = new UploadContinuation2(host, label, config, 0);
                composer2.updateRememberedValue(slot7);
            }
            Function1 onUploadAttachments = (Function1) slot7;
            // The three nulls and the trailing integers are fixed arguments to renderChat; the
            // integers serve as its flag parameters.
            ChatScreenKt.renderChat(colors, fill, handler, this.state, nameCallback, onCloseAction, onTaskCheck, setupContent, recoveryContent, this.extras,
                    null, null, null, profileConfirmed, profileIndex, onLaunch, onFamily, onSeeParentAbout, onUploadAttachments, composer2,
                    906002480, 100663296, 14336);
        } else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
