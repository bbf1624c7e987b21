/*
 * A zero-argument action on a voice input session, with kind picking the step. Kinds 0, 3 and 5
 * cancel the session. Kinds 2 and 4 call reportLimit(null). Kind 1 and any kind above 5 or below 0
 * reset it. The exception is kind 1 while the session's view state is active, which calls
 * reportLimit(StopReason.Interrupted) instead of resetting.
 */
package app.ui2;

import app.data.StopReason;
import app.voice.ViewState;
import app.voice.VoiceInputSession;

public final class JobControlAction implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final VoiceInputSession job;

    public JobControlAction(VoiceInputSession job, int kind) {
        this.kind = kind;
        this.job = job;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.job.cancel();
                return kotlin.Unit.INSTANCE;
            case 1:
                VoiceInputSession voiceInputSession = this.job;
                if (((ViewState) voiceInputSession.getState().getFlow().getValue()).isActive()) {
                    voiceInputSession.reportLimit(StopReason.Interrupted);
                    return kotlin.Unit.INSTANCE;
                }
                voiceInputSession.reset();
                return kotlin.Unit.INSTANCE;
            case 2:
                this.job.reportLimit(null);
                // Kinds 2 and 3 return Boolean.TRUE, while every other kind returns Unit.
                return Boolean.TRUE;
            case 3:
                this.job.cancel();
                return Boolean.TRUE;
            case 4:
                this.job.reportLimit(null);
                return kotlin.Unit.INSTANCE;
            case 5:
                this.job.cancel();
                return kotlin.Unit.INSTANCE;
            default:
                this.job.reset();
                return kotlin.Unit.INSTANCE;
        }
    }
}
