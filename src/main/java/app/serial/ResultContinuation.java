/*
 * A continuation that stores a resumed value and re-enters ApiClient.send with itself.
 */
package app.serial;

public final class ResultContinuation extends vj.c_2 {

    public Object value;
    public final ApiClient source;
    public int stateBits;

    public ResultContinuation(ApiClient client, vj.c_2 completion) {
        super(completion);
        this.source = client;
    }

    public final Object p(Object obj) {
        this.value = obj;
        // Setting the top bit of stateBits before calling send again lets send see this as a
        // resumption.
        this.stateBits |= Integer.MIN_VALUE;
        return this.source.send(null, this);
    }
}
