/*
 * Supplies a pointer-input block whose behavior depends on mode. Mode 0 runs a gesture loop on the
 * scope with a CustomConnectorControlSerializer. That serializer is built from a SwipeDirection,
 * two Function1 callbacks and a Function0. Any other mode builds a PressGestureHandler and a
 * TapHandler from stored state and runs them through a SuspendTaskRunner inside coroutineScope. In
 * both modes the COROUTINE_SUSPENDED marker is returned as is, and any other result becomes Unit.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import androidx.compose.foundation.gestures.ForEachGestureKt;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.gestures.PressGestureScopeImpl;
import androidx.compose.foundation.gestures.TapGestureDetectorKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import app.model2.SuspendTaskRunner;
import app.model2.SwipeDirection;
import app.press.PressGestureHandler;
import app.press.TapHandler;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class PointerInputHandler implements PointerInputEventHandler {
    public final int mode;
    public final Object subject;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    /**
     * The four Object arguments are stored untyped and checked only by the casts in invoke. A
     * wrong type therefore shows up as ClassCastException when invoke runs, not when the handler
     * is built.
     */
    public PointerInputHandler(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.mode = i;
        this.subject = obj;
        this.primary = obj2;
        this.secondary = obj3;
        this.tertiary = obj4;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation<? super Unit> continuation) {
        switch (this.mode) {
            case 0:
                // In mode 0, subject must be the SwipeDirection, primary and secondary the two
                // Function1 callbacks, and tertiary the Function0.
                Object result = ForEachGestureKt.runGestureLoop(pointerInputScope, new CustomConnectorControlSerializer((SwipeDirection) this.subject, (Function1) this.primary, (Function1) this.secondary, (Function0) this.tertiary, null), continuation);
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                Unit unit = Unit.INSTANCE;
                // Returning the suspension marker unchanged lets the caller suspend, and any
                // completed result becomes Unit.
                return result == coroutineSingletons ? result : unit;
            default:
                // In this mode, subject is the CoroutineScope, primary and tertiary are
                // MutableStates, and secondary is the MutableInteractionSource. Any other type throws
                // ClassCastException.
                PressGestureHandler pressGestureHandler = new PressGestureHandler((CoroutineScope) this.subject, (MutableState) this.primary, (MutableInteractionSource) this.secondary, null);
                // The TapHandler gets mode 0 and the second MutableState, held in tertiary.
                TapHandler tapHandler = new TapHandler(0, (MutableState) this.tertiary);
                Function3 defaultPressHandler = TapGestureDetectorKt.defaultPressHandler;
                // The press scope wraps the same pointerInputScope that also goes to
                // SuspendTaskRunner directly.
                PressGestureScopeImpl pressScope = new PressGestureScopeImpl(pointerInputScope);
                Object result2 = CoroutineScopeKt.coroutineScope(new SuspendTaskRunner(pointerInputScope, pressGestureHandler, tapHandler, pressScope, null), continuation);
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                Unit unit2 = Unit.INSTANCE;
                // After this step, result2 is either the suspension marker or Unit.
                if (result2 != coroutineSingletons2) {
                    result2 = unit2;
                }
                return result2 == coroutineSingletons2 ? result2 : unit2;
        }
    }
}
