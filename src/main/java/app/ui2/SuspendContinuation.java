/*
 * Resumption object for ContextUtils.loadSettings: p saves the result, sets the sign bit of
 * labelState to mark a resume, and calls loadSettings again with itself as the continuation.
 */
package app.ui2;

import android.content.Context;
import app.photos.PhotoProfileController;
import app.photos.PhotoViewModel;

public final class SuspendContinuation extends vj.c_2 {
    /**
     * These fields are not written in this class; only result and labelState change here.
     */
    public Context context;
    public androidx.compose.runtime.MutableState primaryTheme;
    public androidx.compose.runtime.MutableState secondaryTheme;
    public PhotoProfileController source;
    public PhotoViewModel config;
    public int labelState;
    public Object result;

    public SuspendContinuation(tj.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return ContextUtils.loadSettings(null, null, null, null, null, this);
    }
}
