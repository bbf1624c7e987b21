package app.ui2;

import java.io.File;

/**
 * Suspend block of arity 2. Both variants decode the same file with the same limit, so variant
 * only travels into the copies made by m.
 */
public final class LoadFileSuspend extends vj.i_2 implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final File file;
    public final int limit;

    public LoadFileSuspend(File file, int limit, tj.c_2 completion, int variant) {
        super(2, completion);
        this.variant = variant;
        this.file = file;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        int variant = this.variant;
        ok.x_2 scope = (ok.x_2) scopeArg;
        tj.c_2 cont = (tj.c_2) continuationArg;
        switch (variant) {
            case 0:
                // Builds a fresh copy through m bound to cont and runs it at once with the unit
                // value.
                return ((LoadFileSuspend) m(scope, cont)).p(kotlin.Unit.INSTANCE);
            default:
                return ((LoadFileSuspend) m(scope, cont)).p(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public final tj.c_2 m(Object value, tj.c_2 completion) {
        switch (variant) {
            case 0:
                {
                    int limit = this.limit;
                    return new LoadFileSuspend(file, limit, completion, 0);
                }
            default:
                {
                    int limit = this.limit;
                    return new LoadFileSuspend(file, limit, completion, 1);
                }
        }
    }

    @Override
    public final Object p(Object result) {
        int variant = this.variant;
        int limit = this.limit;
        File file = this.file;
        switch (variant) {
            case 0:
                // Runs on the resumed result before decoding. Nothing after it suspends, so the
                // decoded value is returned directly.
                kotlin.ResultKt.throwOnFailure(result);
                return ImagePreviewKt.decodeImage(file, limit);
            default:
                kotlin.ResultKt.throwOnFailure(result);
                return ImagePreviewKt.decodeImage(file, limit);
        }
    }
}
