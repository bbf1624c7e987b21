/*
 * Pointer-input handler that builds up to two ChatStep gesture steps and passes them, with the
 * scope and continuation, to l0.d3_2.e. It returns that call's result only when it is the
 * suspension marker.
 */
package app.ui2;

import android.content.Context;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.chat.ChatStep;

public final class PointerHandler implements PointerInputEventHandler {
    public final kotlin.jvm.functions.Function0 onTap;

    public final ConversationStateHolder focusRequester;
    public final o3.l0_2[] modifiers;
    public final androidx.compose.runtime.MutableState visible;
    public final kotlin.jvm.functions.Function3 onDrag;
    public final Context context;
    public final androidx.compose.runtime.MutableState pressed;

    public PointerHandler(kotlin.jvm.functions.Function0 action, ConversationStateHolder focusState, o3.l0_2[] modifiers, androidx.compose.runtime.MutableState visible, kotlin.jvm.functions.Function3 dragDetector, Context context, androidx.compose.runtime.MutableState pressed) {
        this.onTap = action;
        this.focusRequester = focusState;
        this.modifiers = modifiers;
        this.visible = visible;
        this.onDrag = dragDetector;
        this.context = context;
        this.pressed = pressed;
    }

    @Override
    public Object invoke(x2.v_2 scope, tj.c_2 $completion) {
        ChatStep tapStep = null;
        // The tap step is built only when both the tap callback and the state holder are non-null;
        // otherwise null fills that slot.
        if (onTap != null && focusRequester != null) {
            tapStep = new ChatStep(focusRequester, modifiers, scope, visible, 4);
        }
        Object state = l0.d3_2.e(scope, tapStep, null, new ChatStep(onDrag, scope, context, pressed, 5), $completion, 5);
        // Any result that is not the suspension marker is replaced by Unit, so callers only ever
        // get one of those two values.
        return state == uj.a_2.COROUTINE_SUSPENDED ? state : kotlin.Unit.INSTANCE;
    }
}
