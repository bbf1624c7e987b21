/*
 * Saved state of FamilyPhotoSync.placeName. Resuming stores the result, marks the label and calls
 * placeName again with this object.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchPhotoContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * Text kept alive across the suspension.
     */
    public String savedText;
    public final FamilyPhotoSync photoSync;

    public FetchPhotoContinuation(FamilyPhotoSync familyPhotoSync, ContinuationImpl continuation) {
        super(continuation);
        this.photoSync = familyPhotoSync;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objFetchPhoto = this.photoSync.placeName(null, this);
        return objFetchPhoto;
    }
}
