package app.ui2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import app.voice.VoiceInputSession;

/**
 * Pointer input handler that runs the voice input gesture loop
 */
public final class TransformedPointerInputHandler implements PointerInputEventHandler {
    public final VoiceInputSession voiceSession;
    public final dk.e_2 onEnd;
    public final p1.t0_2 measurement;
    public final p1.t0_2 settings;
    public final p1.t0_2 wasLocked;
    public final p1.t0_2 wasPanned;
    public final p1.t0_2 wasHeld;
    public final p1.t0_2 startMillis;
    public final p1.t0_2 step;
    public final p1.t0_2 input;
    public final p1.t0_2 controller;
    public final p1.t0_2 optionalGate;
    public final p1.t0_2 lockedFlag;
    public final p1.t0_2 holdThreshold;
    public final p1.t0_2 lockAltThreshold;
    public final p1.t0_2 anchorView;
    public final float slop;
    public final p1.t0_2 releaseThreshold;

    /**
     * These values are passed straight to AgentInteropHelper in the same order. Most share type
     * p1.t0_2, so swapping two still compiles but changes behaviour.
     */
    public TransformedPointerInputHandler(VoiceInputSession voiceSession, dk.e_2 onEnd, p1.t0_2 measurement, p1.t0_2 settings, p1.t0_2 wasLocked, p1.t0_2 wasPanned, p1.t0_2 wasHeld, p1.t0_2 startMillis, p1.t0_2 step, p1.t0_2 input, p1.t0_2 controller, p1.t0_2 optionalGate, p1.t0_2 lockedFlag, p1.t0_2 holdThreshold, p1.t0_2 lockAltThreshold, p1.t0_2 anchorView, float f, p1.t0_2 releaseThreshold) {
        this.voiceSession = voiceSession;
        this.onEnd = onEnd;
        this.measurement = measurement;
        this.settings = settings;
        this.wasLocked = wasLocked;
        this.wasPanned = wasPanned;
        this.wasHeld = wasHeld;
        this.startMillis = startMillis;
        this.step = step;
        this.input = input;
        this.controller = controller;
        this.optionalGate = optionalGate;
        this.lockedFlag = lockedFlag;
        this.holdThreshold = holdThreshold;
        this.lockAltThreshold = lockAltThreshold;
        this.anchorView = anchorView;
        this.slop = f;
        this.releaseThreshold = releaseThreshold;
    }

    /**
     * Maps an offset through the stored coordinates while they are attached; otherwise returns it unchanged.
     */
    public static final long transformOffset(p1.t0_2 state, long offset) {
        // State is read on every call, so a later attach or detach takes effect without rebuilding
        // the handler.
        b3.u_2 coordinates = (b3.u_2) state.getValue();
        if (coordinates != null) {
            if (!coordinates.j()) {
                coordinates = null;
            }
            if (coordinates != null) {
                return coordinates.e(offset);
            }
        }
        return offset;
    }

    @Override
    public final Object invoke(x2.v_2 scope, tj.c_2 continuation) {
        // A new block is built on every invoke. Gesture state carries between invocations only
        // through the shared p1.t0_2 holders.
        AgentInteropHelper block = new AgentInteropHelper(
                this.voiceSession,
                this.onEnd,
                this.measurement,
                this.settings,
                this.wasLocked,
                this.wasPanned,
                this.wasHeld,
                this.startMillis,
                this.step,
                this.input,
                this.controller,
                this.optionalGate,
                this.lockedFlag,
                this.holdThreshold,
                this.lockAltThreshold,
                this.anchorView,
                this.slop,
                this.releaseThreshold,
                null
        );
        Object result = l0.e3_2.j(scope, block, continuation);
        // COROUTINE_SUSPENDED is returned unchanged so the caller resumes later. Any other result
        // is replaced by pj.b0_2.a.
        return result == uj.a_2.COROUTINE_SUSPENDED ? result : pj.b0_2.a;
    }
}
