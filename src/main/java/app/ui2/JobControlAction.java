package app.ui2;

import app.data.StopReason;
import app.voice.ViewState;
import app.voice.VoiceInputSession;

/**
 * Kinds 2 and 3 return TRUE; all others return the unit value. Kind 1 reports Interrupted only
 * while the state is active and resets otherwise. Kind 6 and above reset.
 */
public final class JobControlAction implements dk.a_2 {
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
                return pj.b0_2.a;
            case 1:
                VoiceInputSession voiceInputSession = this.job;
                if (((ViewState) voiceInputSession.state.flow.getValue()).isActive()) {
                    voiceInputSession.reportLimit(StopReason.Interrupted);
                    return pj.b0_2.a;
                }
                voiceInputSession.reset();
                return pj.b0_2.a;
            case 2:
                this.job.reportLimit(null);
                return Boolean.TRUE;
            case 3:
                this.job.cancel();
                return Boolean.TRUE;
            case 4:
                this.job.reportLimit(null);
                return pj.b0_2.a;
            case 5:
                this.job.cancel();
                return pj.b0_2.a;
            default:
                this.job.reset();
                return pj.b0_2.a;
        }
    }
}
