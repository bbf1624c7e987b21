/*
 * Resume frame for ChangeListener.onChange: invokeSuspend records the incoming value, marks
 * resumeFlags with its sign bit and calls onChange again, giving it a null key and this same
 * frame.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChangeListenerContinuation extends ContinuationImpl {
    public String key;
    public Object result;
    public int resumeFlags;
    public final ChangeListener listener;

    public ChangeListenerContinuation(ChangeListener changeListener, ContinuationImpl continuation) {
        super(continuation);
        listener = changeListener;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The flag is set before the call, because onChange receives no key of its own here.
        resumeFlags |= Integer.MIN_VALUE;
        return listener.onChange(null, this);
    }
}
