/*
 * A continuation object for ContextUtils.openReader holding five L$ slots, a result and a label. p
 * records the resumed result, sets label's highest bit and calls openReader again, with null for
 * all seven other arguments and this object as the continuation.
 */
package app.ui2;

public final class ReaderContinuation extends vj.c_2 {
    public app.model2.ChatTab L$00;
    public androidx.compose.runtime.MutableState L$01;
    public androidx.compose.runtime.MutableState L$02;
    public androidx.compose.runtime.MutableState L$03;
    public app.core.MainViewModel L$04;
    public java.lang.Object result;
    public int label;

    public ReaderContinuation(tj.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final java.lang.Object p(java.lang.Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return app.ui2.ContextUtils.openReader(null, null, null, null, null, null, null, this);
    }
}
