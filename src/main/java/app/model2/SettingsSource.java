/*
 * Holds a name, a job, an OutboxEntry, step and attempt counters, a result and a label for
 * AccountSession.prepare; p sets label's top bit and calls prepare(null, this).
 */
package app.model2;

public final class SettingsSource extends vj.c_2 {
    public String name;
    public xk.a_2 job;
    public OutboxEntry entry;
    public int step;
    public int attempt;
    public Object result;
    public int label;
    public final AccountSession asset;

    public SettingsSource(AccountSession accountSession, vj.c_2 continuation) {
        super(continuation);
        this.asset = accountSession;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.asset.prepare(null, this);
    }
}
