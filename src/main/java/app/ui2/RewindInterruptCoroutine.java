package app.ui2;

import app.data.StopReason;
import app.rewind.EchoRecordingState;
import app.voice.ViewState;
import app.voice.VoiceInputSession;

/**
 * Coroutine body that interrupts an active voice session when recording, typed text, a not-ready
 * state or a busy state conflicts with it.
 */
public final class RewindInterruptCoroutine extends vj.i_2 implements kotlin.jvm.functions.Function2 {
    public final boolean isBusy;
    public final androidx.compose.runtime.MutableState messageState;
    public final boolean isReady;
    public final androidx.compose.runtime.MutableState micState;
    public final VoiceInputSession session;
    public final String text;
    public final String assistantName;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RewindInterruptCoroutine rewindInterruptCoroutine = (RewindInterruptCoroutine) m((ok.x_2) obj, (tj.c_2) obj2);
        pj.b0_2 unit = kotlin.Unit.INSTANCE;
        rewindInterruptCoroutine.p(unit);
        return unit;
    }

    @Override
    public final tj.c_2 m(Object obj, tj.c_2 continuation) {
        androidx.compose.runtime.MutableState mutableState = micState;
        androidx.compose.runtime.MutableState mutableState2 = messageState;
        return new RewindInterruptCoroutine(session, text, isReady, isBusy, assistantName, mutableState, mutableState2, continuation);
    }

    @Override
    public final Object p(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        VoiceInputSession voiceInputSession = session;
        // Nothing happens unless the session is active. After that, any one of the four conditions
        // is enough to report Interrupted.
        if (((ViewState) voiceInputSession.state.flow.getValue()).isActive() && (((EchoRecordingState) micState.getValue()).isRecording() || text.length() > 0 || !isReady || isBusy)) {
            voiceInputSession.reportLimit(StopReason.Interrupted);
            // The message is set only for the recording case; the other triggers stop the session
            // with no message. Recording state is read again after reportLimit.
            if (((EchoRecordingState) micState.getValue()).isRecording()) {
                messageState.setValue("Rewind is using the microphone. Stop Rewind to talk to " + assistantName + ".");
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    public RewindInterruptCoroutine(VoiceInputSession voiceInputSession, String str, boolean z, boolean z3, String str2, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, tj.c_2 continuation) {
        super(2, continuation);
        this.session = voiceInputSession;
        this.text = str;
        this.isReady = z;
        this.isBusy = z3;
        this.assistantName = str2;
        this.micState = mutableState;
        this.messageState = mutableState2;
    }
}
