/*
 * Keeps the locals of DeviceSessionClient.requestWithRetry, including ids, a header map, a request
 * builder, a NetworkAccess and a retry index. invokeSuspend saves the resumed value in input, not
 * value, sets the sign bit of flags and re-enters requestWithRetry with null and false
 * placeholders.
 */
package app.intelligence;

import java.util.Map;

public final class IContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int flags;
    public String id;
    public String name;
    public Object value;
    public Map map;
    public okhttp3.Request.Builder entry;
    public NetworkAccess source;
    public boolean ready;
    public int index;
    public Object input;
    public final DeviceSessionClient owner;

    public IContinuation(DeviceSessionClient deviceSessionClient, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = deviceSessionClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.requestWithRetry(null, null, null, null, false, this);
    }
}
