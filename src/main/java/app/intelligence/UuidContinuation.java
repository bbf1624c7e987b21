/*
 * Suspension frame for DeviceSessionClient.getSessionToken: on resume it saves the incoming value,
 * sets the sign bit of state and calls getSessionToken(false, this).
 */
package app.intelligence;

import java.util.UUID;



public final class UuidContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public final DeviceSessionClient owner;
    /**
     * Slot for a UUID carried in the frame across a suspension.
     */
    public UUID uuid;

    public UuidContinuation(DeviceSessionClient owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state = (this.state | Integer.MIN_VALUE);
        return this.owner.getSessionToken(false, this);
    }
}
