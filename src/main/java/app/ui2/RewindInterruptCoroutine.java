/*
 * Coroutine body that decides once, when run, whether an active voice session must be stopped. If
 * the session's view state is active and any of four conditions holds, it reports an Interrupted
 * stop. The four conditions are: the microphone state is recording, text is non-empty, isReady is
 * false, or isBusy is true. When the stop is reported while recording, it also writes a message
 * naming the assistant into messageState. All inputs are captured at construction, and create
 * copies them into each new run.
 */
package app.ui2;

import app.data.StopReason;
import app.rewind.EchoRecordingState;
import app.voice.ViewState;
import app.voice.VoiceInputSession;

public final class RewindInterruptCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean isBusy;
    public final androidx.compose.runtime.MutableState messageState;
    public final boolean isReady;
    public final androidx.compose.runtime.MutableState micState;
    public final VoiceInputSession session;
    public final String text;
    public final String assistantName;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance through create and runs its body at once. The body never
        // suspends and always ends with Unit, so Unit is returned directly.
        RewindInterruptCoroutine rewindInterruptCoroutine = (RewindInterruptCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        rewindInterruptCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        androidx.compose.runtime.MutableState mutableState = micState;
        androidx.compose.runtime.MutableState mutableState2 = messageState;
        // Copies every captured value into a new instance bound to the given continuation; the
        // scope argument is not used.
        return new RewindInterruptCoroutine(session, text, isReady, isBusy, assistantName, mutableState, mutableState2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the incoming result carries a failure, before any state is read.
        kotlin.ResultKt.throwOnFailure(obj);
        VoiceInputSession voiceInputSession = session;
        // Example: session active, not recording, text empty, isReady true and isBusy false means
        // nothing happens. The same with isBusy true reports Interrupted but leaves messageState
        // unchanged.
        if (((ViewState) voiceInputSession.getState().getFlow().getValue()).isActive() && (((EchoRecordingState) micState.getValue()).isRecording() || text.length() > 0 || !isReady || isBusy)) {
            voiceInputSession.reportLimit(StopReason.Interrupted);
            // micState is read again, so the message is written only while recording. A stop
            // caused only by text, readiness or busy state leaves the message untouched.
            if (((EchoRecordingState) micState.getValue()).isRecording()) {
                messageState.setValue("Rewind is using the microphone. Stop Rewind to talk to " + assistantName + ".");
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    public RewindInterruptCoroutine(VoiceInputSession voiceInputSession, String str, boolean z, boolean z3, String str2, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, kotlin.coroutines.Continuation continuation) {
        // Arity 2 matches the (scope, continuation) shape of the Function2 this class implements.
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
