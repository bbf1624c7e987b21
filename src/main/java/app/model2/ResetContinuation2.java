/*
 * Holds the suspended state of PendingVoiceMessage.send: service and step are kept across
 * suspension, and invokeSuspend re-enters send on owner. Its declaration lets NotSignedIn
 * propagate from there.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResetContinuation2 extends ContinuationImpl {
    public Object result;
    public final PendingVoiceMessage owner;
    public ApiClient2 service;
    public AudienceType step;
    public int label;

    public ResetContinuation2(PendingVoiceMessage pendingVoiceMessage, ContinuationImpl continuation) {
        super(continuation);
        this.owner = pendingVoiceMessage;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws NotSignedIn {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.send(null, null, this);
    }
}
