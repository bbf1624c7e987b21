/*
 * Carries the progress of a suspended loadStickers call between resumptions. The state, context
 * and packRef fields hold values kept across the suspension.
 */
package app.ui2;

import android.content.Context;
import app.core.FamilyPhotoSync;

/** Resumes {@link AppSettings#loadStickers} after it suspends. */
public final class StickerLoadContinuation extends vj.c_2 {
    public Object result;
    public int labelFlags;

    public p1.t0_2 state;
    public Context context;
    public FamilyPhotoSync packRef;

    public StickerLoadContinuation(tj.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object p(Object output) {
        result = output;
        // Setting the sign bit marks the label before loadStickers is re-entered with null
        // arguments and this continuation.
        labelFlags |= Integer.MIN_VALUE;
        return AppSettings.loadStickers(null, null, null, null, this);
    }
}
