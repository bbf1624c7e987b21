/*
 * Routes each value given to d into the handler, with kind choosing the call; both paths answer
 * Unit unless the handler call reports suspension.
 */
package app.model2;

public final class ActionHandler implements rk.i_2 {
    public final int kind;
    public final qk.e_2 handler;

    public ActionHandler(qk.e_2 handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final Object d(Object value, tj.c_2 continuation) {
        switch (this.kind) {
            // Kind 0 ignores the value and passes Unit to the handler's p.
            case 0: {
                qk.u_2 channel = this.handler;
                pj.b0_2 unit = pj.b0_2.a;
                channel.p(unit);
                return unit;
            }
            // Any other kind casts the value to SyncCommand, so other types throw; a
            // COROUTINE_SUSPENDED result is handed back unchanged.
            default: {
                Object sendResult = this.handler.g((SyncCommand) value, continuation);
                return sendResult == uj.a_2.COROUTINE_SUSPENDED ? sendResult : pj.b0_2.a;
            }
        }
    }
}
