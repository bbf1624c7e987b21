package app.intelligence;

import java.util.UUID;

import vj.c_2;

public final class UuidContinuation extends c_2 {
    public Object result;
    public int state;
    public final DeviceSessionClient owner;
    public UUID uuid;

    public UuidContinuation(DeviceSessionClient owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.state = (this.state | Integer.MIN_VALUE);
        // Re-entry always passes false as the first argument of getSessionToken; the sign bit
        // above marks the resume.
        return this.owner.getSessionToken(false, this);
    }
}
