/*
 * A suspend lambda of arity 1 whose invoke builds a fresh instance around the given continuation
 * and runs its body once with Unit. The body only rethrows a failed result, and both methods
 * return null.
 */
package app.model2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class StartupCallback extends SuspendLambda implements Function1<Object, Object> {
    @Override
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        // The 1 given to the constructor is passed to SuspendLambda as the arity.
        new StartupCallback(1, continuation).invokeSuspend(Unit.INSTANCE);
        return null;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return null;
    }

    public StartupCallback(int i, Continuation continuation) {
        super(i, continuation);
    }
}
