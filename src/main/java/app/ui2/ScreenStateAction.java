/*
 * Captures a voice input session, the objects it needs and six mutable states, and on each invoke
 * starts a session through ChatFormatter.startSession with FocusAction.HandsFree. The field names
 * differ from the constructor's: repository holds the i2.l_2 argument, session the e3.p2_2
 * controller, navigator the m.i_2 launcher and theme the SessionHandle.
 */
package app.ui2;

import android.content.Context;
import app.data.FocusAction;
import app.rewind.SessionHandle;
import app.voice.VoiceInputSession;

public final class ScreenStateAction implements kotlin.jvm.functions.Function0 {
    public final Context context;
    public final boolean isEnabled;
    public final m.i_2 navigator;
    public final i2.l_2 repository;
    public final e3.p2_2 session;
    public final androidx.compose.runtime.MutableState stateA;
    public final androidx.compose.runtime.MutableState stateB;
    public final androidx.compose.runtime.MutableState stateC;
    public final androidx.compose.runtime.MutableState stateD;
    public final androidx.compose.runtime.MutableState stateE;
    public final androidx.compose.runtime.MutableState stateF;
    public final SessionHandle theme;
    public final VoiceInputSession viewModel;

    public ScreenStateAction(boolean z, VoiceInputSession voiceInputSession, i2.l_2 focusManager, e3.p2_2 controller, Context context, m.i_2 launcher, SessionHandle sessionHandle, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3, androidx.compose.runtime.MutableState mutableState4, androidx.compose.runtime.MutableState mutableState5, androidx.compose.runtime.MutableState mutableState6) {
        this.isEnabled = z;
        this.viewModel = voiceInputSession;
        this.repository = focusManager;
        this.session = controller;
        this.context = context;
        this.navigator = launcher;
        this.theme = sessionHandle;
        this.stateA = mutableState;
        this.stateB = mutableState2;
        this.stateC = mutableState3;
        this.stateD = mutableState4;
        this.stateE = mutableState5;
        this.stateF = mutableState6;
    }

    @Override
    public final Object invoke() {
        // The six states are passed in stateA to stateF order, which must match startSession's
        // positional parameters. The last argument is the negation of isEnabled; for example,
        // isEnabled true passes false.
        ChatFormatter.startSession(this.viewModel, this.repository, this.session, this.context, this.navigator, this.theme, this.stateA, this.stateB, this.stateC, this.stateD, this.stateE, this.stateF, FocusAction.HandsFree, !this.isEnabled);
        // Always yields TRUE, whatever startSession did.
        return Boolean.TRUE;
    }
}
