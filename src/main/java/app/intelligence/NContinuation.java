/*
 * Keeps the locals of DeviceSessionClient.mintSession (credential, key, credential store, pending
 * pair and mark) across suspensions. invokeSuspend saves the resumed value in lastValue, sets the
 * sign bit of flags and re-enters mintSession.
 */
package app.intelligence;

public final class NContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public DeviceCredential state;
    public String key;
    public DeviceCredentialStore cursor;
    public kotlin.Pair pending;
    public int mark;
    public Object lastValue;
    public int flags;
    public final DeviceSessionClient owner;

    public NContinuation(DeviceSessionClient deviceSessionClient, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = deviceSessionClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.lastValue = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.mintSession(this);
    }
}
