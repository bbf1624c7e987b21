/*
 * Turns a float into a call on a held target through a three-argument suspend function. invoke
 * takes a scope, a float and a continuation, builds a fresh instance bound to the same target and
 * that continuation, stores the float in it, and runs invokeSuspend at once. Variant 0 sends the
 * float to DragAnchorController.snapToNearest, and any other variant sends it to a Function1 as a
 * Float. Neither path suspends, so invoke returns Unit after invokeSuspend has returned.
 */
package app.ui2;

public final class ValueChangeSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {

    /**
     * Written only on the fresh copy made in invoke, just before invokeSuspend reads it. The
     * instance invoke was called on keeps its own value.
     */
    public float value;

    public final int variant;

    /**
     * Cast to DragAnchorController or Function1 when invoke makes the copy, so a target of the
     * wrong type fails there with ClassCastException.
     */
    public final Object target;

    public ValueChangeSuspendLambda(Object obj, kotlin.coroutines.Continuation continuation, int i) {
        // The 3 matches the three parameters of invoke.
        super(3, continuation);
        this.variant = i;
        this.target = obj;
    }

    @Override // dk.f_2
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0: {
                // The scope is cast but not used, so a null scope still works while a non-scope
                // object fails the cast.
                kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
                float floatValue = ((Number) obj2).floatValue();
                kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj3;
                ValueChangeSuspendLambda valueChangeSuspendLambda = new ValueChangeSuspendLambda((DragAnchorController) this.target, continuation, 0);
                valueChangeSuspendLambda.value = floatValue;
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                valueChangeSuspendLambda.invokeSuspend(unit);
                return unit;
            }
            default: {
                kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
                float floatValue = ((Number) obj2).floatValue();
                kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj3;
                ValueChangeSuspendLambda valueChangeSuspendLambda = new ValueChangeSuspendLambda((kotlin.jvm.functions.Function1) this.target, continuation, 1);
                valueChangeSuspendLambda.value = floatValue;
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                valueChangeSuspendLambda.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.variant;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                // throwOnFailure rethrows when obj is a failed Result. invoke passes Unit, so on
                // that path it returns normally.
                kotlin.ResultKt.throwOnFailure(obj);
                ((DragAnchorController) obj2).snapToNearest(this.value);
                return unit;
            default:
                kotlin.ResultKt.throwOnFailure(obj);
                ((kotlin.jvm.functions.Function1) obj2).invoke(new Float(this.value));
                return unit;
        }
    }
}
