/*
 * Carries the in-progress state of ContextUtils.loadPhotoProfile across a suspension. On
 * resumption, p records the result, sets the sign bit of label, and calls loadPhotoProfile again.
 * Every argument is null except this object, so any state that call reads back must come from
 * these fields.
 */
package app.ui2;

import android.content.Context;
import app.photos.PhotoProfileController;
import app.photos.PhotoViewModel;

public final class ContinuationState extends vj.c_2 {
    public Context context;
    public androidx.compose.runtime.MutableState firstState;
    public int label;
    public androidx.compose.runtime.MutableState secondState;
    public PhotoProfileController stateHolder;
    public Object result;
    public PhotoViewModel repository;

    public ContinuationState(tj.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return ContextUtils.loadPhotoProfile(null, null, null, null, null, null, null, this);
    }
}
