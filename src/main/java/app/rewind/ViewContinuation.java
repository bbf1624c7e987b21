/*
 * Continuation for EchoRecordingService.process. Its p method saves the resumed value, marks the
 * resume in state and calls process(null, null, this).
 */
package app.rewind;

import ai.impo.nativebridge.EchoRecordingService;

import java.util.concurrent.ConcurrentHashMap;

public final class ViewContinuation extends vj.c_2 {
    public Object result;
    public int state;
    public final EchoRecordingService owner;

    public ViewContinuation(EchoRecordingService owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object output) {
        this.result = output;
        this.state |= Integer.MIN_VALUE;
        ConcurrentHashMap.KeySetView view = EchoRecordingService.activeKeys;
        return this.owner.process(null, null, this);
    }
}
