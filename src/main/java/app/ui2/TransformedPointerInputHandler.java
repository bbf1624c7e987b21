/*
 * Acts as a pointer input handler for voice input. Each invoke builds an AgentInteropHelper from
 * the captured session, end callback, slop and a set of MutableState holders, then runs it through
 * l0.e3_2.j with the pointer scope and continuation. The helper and the handler share state only
 * through those holders. transformOffset is a static helper that maps an offset through layout
 * coordinates held in a MutableState unless their j() call returns false.
 */
package app.ui2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import app.voice.VoiceInputSession;

/**
 * Pointer input handler that runs the voice input gesture loop
 */
public final class TransformedPointerInputHandler implements PointerInputEventHandler {
    public final VoiceInputSession voiceSession;
    /**
     * onEnd is a two-argument function handed to the helper, and this class never calls it
     * directly.
     */
    public final kotlin.jvm.functions.Function2 onEnd;
    public final androidx.compose.runtime.MutableState measurement;
    public final androidx.compose.runtime.MutableState settings;
    public final androidx.compose.runtime.MutableState wasLocked;
    public final androidx.compose.runtime.MutableState wasPanned;
    public final androidx.compose.runtime.MutableState wasHeld;
    public final androidx.compose.runtime.MutableState startMillis;
    public final androidx.compose.runtime.MutableState step;
    public final androidx.compose.runtime.MutableState input;
    public final androidx.compose.runtime.MutableState controller;
    public final androidx.compose.runtime.MutableState optionalGate;
    public final androidx.compose.runtime.MutableState lockedFlag;
    public final androidx.compose.runtime.MutableState holdThreshold;
    public final androidx.compose.runtime.MutableState lockAltThreshold;
    public final androidx.compose.runtime.MutableState anchorView;
    /**
     * slop is the only plain value among the captured inputs. It is fixed per handler, unlike the
     * MutableState holders, whose contents can change between gestures.
     */
    public final float slop;
    public final androidx.compose.runtime.MutableState releaseThreshold;

    /**
     * These values are passed straight to AgentInteropHelper in the same order. Most share type
     * androidx.compose.runtime.MutableState, so swapping two still compiles but changes behaviour.
     */
    public TransformedPointerInputHandler(VoiceInputSession voiceSession, kotlin.jvm.functions.Function2 onEnd, androidx.compose.runtime.MutableState measurement, androidx.compose.runtime.MutableState settings, androidx.compose.runtime.MutableState wasLocked, androidx.compose.runtime.MutableState wasPanned, androidx.compose.runtime.MutableState wasHeld, androidx.compose.runtime.MutableState startMillis, androidx.compose.runtime.MutableState step, androidx.compose.runtime.MutableState input, androidx.compose.runtime.MutableState controller, androidx.compose.runtime.MutableState optionalGate, androidx.compose.runtime.MutableState lockedFlag, androidx.compose.runtime.MutableState holdThreshold, androidx.compose.runtime.MutableState lockAltThreshold, androidx.compose.runtime.MutableState anchorView, float f, androidx.compose.runtime.MutableState releaseThreshold) {
        // Holders such as wasLocked, wasPanned and wasHeld are kept as references, not as their
        // values. Writes made during one gesture are therefore visible to the next invoke and to
        // any composable reading the same holders.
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
    public static final long transformOffset(androidx.compose.runtime.MutableState state, long offset) {
        // A null value and a false j() result both fall through to returning offset unchanged. For
        // example, with no coordinates stored, any offset passes through untouched, and e is
        // applied only to non-null coordinates.
        b3.u_2 coordinates = (b3.u_2) state.getValue();
        if (coordinates != null) {
            // Clearing the local reference lets the single null check below cover both the missing
            // case and the rejected case.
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
        // through the shared androidx.compose.runtime.MutableState holders.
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
        // scope, the freshly built block and the continuation are handed to l0.e3_2.j, and its
        // result is checked below before anything is returned.
        Object result = l0.e3_2.j(scope, block, continuation);
        // COROUTINE_SUSPENDED is returned unchanged so the caller resumes later. Any other result
        // is replaced by kotlin.Unit.INSTANCE.
        return result == uj.a_2.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
    }
}
