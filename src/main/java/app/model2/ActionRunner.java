/*
 * Lets a no-argument function run as a two-argument coroutine body. Each call to invoke builds a
 * fresh runner through create, tied to the given continuation, and runs its invokeSuspend at once
 * with Unit. Kind 0 hands back the function's return value; any other kind runs the function only
 * for its effect and yields Unit.
 */
package app.model2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionRunner extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final Function0 action;

    public ActionRunner(Function0 action, Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((ActionRunner) create((kotlinx.coroutines.CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                ActionRunner actionRunner = (ActionRunner) create((kotlinx.coroutines.CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                actionRunner.invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                // Rethrows first if the coroutine resumed with a failure, so the function is never
                // run after an error.
                ResultKt.throwOnFailure(obj);
                return this.action.invoke();
            default:
                ResultKt.throwOnFailure(obj);
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                // Kinds other than 0 are rebuilt as 1, which behaves the same, so only zero versus
                // non-zero matters.
                return new ActionRunner(this.action, continuation, 0);
            default:
                return new ActionRunner(this.action, continuation, 1);
        }
    }
}
