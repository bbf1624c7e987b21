/*
 * Two shared pointer-input handlers, chosen by kind, each run awaitEachGesture on the scope with
 * one stored gesture block. Kind 0 uses the cache-state block and every other kind uses the
 * nearby-member block.
 */
package app.ui2;

import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class PointerHandlers implements PointerInputEventHandler {

    public static final PointerHandlers cacheStateHandler = new PointerHandlers(0);

    public static final PointerHandlers nearbyMemberHandler = new PointerHandlers(1);
    public final int kind;

    public PointerHandlers(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(PointerInputScope scope, Continuation<? super Unit> continuation) {
        switch (this.kind) {
            case 0:
                Object j = ForEachGestureKt.awaitEachGesture(scope, CacheStateKt.getCacheState(), continuation);
                // When awaitEachGesture suspends, its suspension marker is passed back so the
                // coroutine machinery can resume it later; otherwise the result is Unit.
                return j != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : j;
            default:
                Object j2 = ForEachGestureKt.awaitEachGesture(scope, NearbyMemberCoroutineKt.getNearbyMemberCoroutine(), continuation);
                return j2 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : j2;
        }
    }
}
