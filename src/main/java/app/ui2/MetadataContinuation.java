/*
 * Continuation frame for ContextUtils.loadMetadata: p records the outcome, sets the sign bit of
 * labelBits and calls loadMetadata again with null arguments and this frame.
 */
package app.ui2;

import android.content.Context;

public final class MetadataContinuation extends vj.c_2 {
    public Context context;
    public androidx.compose.runtime.MutableState state;
    public Object result;
    public int labelBits;

    public MetadataContinuation(tj.c_2 completion) {
        super(completion);
    }

    @Override
    public final Object p(Object outcome) {
        this.result = outcome;
        this.labelBits |= (-0x80000000);
        return ContextUtils.loadMetadata(null, null, null, this);
    }
}
