package app.core;

import app.basics.Done;
import app.functions.OneArgFunction;
import app.tasks.Awaiter;

/**
 * Kind 0 resumes the awaiter with the Boolean argument. Any other kind ignores the argument and
 * resumes with Done.INSTANCE.
 */
public final class ResultCallback implements OneArgFunction {
    public final int kind;
    public final Awaiter channel;

    public ResultCallback(Awaiter awaiter, int i) {
        this.kind = i;
        this.channel = awaiter;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0:
                {
                    // A non-Boolean argument throws ClassCastException, while null passes the cast
                    // and is handed on as is.
                    Boolean granted = (Boolean) p1;
                    this.channel.resume(granted);
                    return Done.INSTANCE;
                }
            default:
                {
                    Awaiter channel = this.channel;
                    Done done = Done.INSTANCE;
                    channel.resume(done);
                    return done;
                }
        }
    }
}
