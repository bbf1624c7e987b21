/*
 * Bridges a one-argument callback to a suspended awaiter by resuming its CancellableContinuation.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

/**
 * Kind 0 resumes the awaiter with the Boolean argument. Any other kind ignores the argument and
 * resumes with Unit.INSTANCE.
 */
public final class ResultCallback implements Function1<Object, Object> {
    public final int kind;
    /**
     * A CancellableContinuation may be resumed only once; a second invoke on the same instance
     * makes resumeWith throw IllegalStateException.
     */
    public final CancellableContinuation channel;

    public ResultCallback(CancellableContinuation awaiter, int i) {
        this.kind = i;
        this.channel = awaiter;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0:
                {
                    // A non-Boolean argument throws ClassCastException before resuming; a plain
                    // value passed to resumeWith counts as a successful Result.
                    Boolean granted = (Boolean) p1;
                    this.channel.resumeWith(granted);
                    return Unit.INSTANCE;
                }
            default:
                {
                    CancellableContinuation channel = this.channel;
                    Unit done = Unit.INSTANCE;
                    channel.resumeWith(done);
                    return done;
                }
        }
    }
}
