/*
 * Runs one ImagePreviewKt.decodeImage call as a coroutine body. invoke asks create for a fresh
 * copy bound to the given continuation and runs that copy's invokeSuspend. invokeSuspend rethrows
 * a failed incoming result and otherwise returns what decodeImage gives for the captured file and
 * limit.
 */
package app.ui2;

import java.io.File;

public final class LoadFileSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int variant;
    public final File file;
    public final int limit;

    public LoadFileSuspend(File file, int limit, kotlin.coroutines.Continuation completion, int variant) {
        // The arity 2 passed to the superclass matches the scope-and-continuation pair that invoke
        // receives.
        super(2, completion);
        this.variant = variant;
        this.file = file;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        int variant = this.variant;
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) scopeArg;
        kotlin.coroutines.Continuation cont = (kotlin.coroutines.Continuation) continuationArg;
        switch (variant) {
            case 0:
                // Each call runs on a new instance from create, so no run reuses this object's
                // state; the scope reaches create as its value argument, and create does not use
                // it.
                return ((LoadFileSuspend) create(scope, cont)).invokeSuspend(kotlin.Unit.INSTANCE);
            default:
                return ((LoadFileSuspend) create(scope, cont)).invokeSuspend(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        switch (variant) {
            case 0:
                {
                    int limit = this.limit;
                    return new LoadFileSuspend(file, limit, completion, 0);
                }
            default:
                {
                    int limit = this.limit;
                    // Any variant other than 0 yields a copy with variant 1; for example, variant
                    // 5 is copied as 1, and invokeSuspend then takes the same default path.
                    return new LoadFileSuspend(file, limit, completion, 1);
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int variant = this.variant;
        int limit = this.limit;
        File file = this.file;
        switch (variant) {
            case 0:
                kotlin.ResultKt.throwOnFailure(result);
                return ImagePreviewKt.decodeImage(file, limit);
            default:
                kotlin.ResultKt.throwOnFailure(result);
                return ImagePreviewKt.decodeImage(file, limit);
        }
    }
}
