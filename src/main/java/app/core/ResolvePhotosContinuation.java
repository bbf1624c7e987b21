/*
 * Suspended state of FamilyPhotoSync.pendingPhotos. Once each resume records the result and flags
 * the label, pendingPhotos is called again with false and this object.
 */
package app.core;

import app.model2.Pending;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolvePhotosContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * A flag, two strings and a Pending value outlive the suspension here.
     */
    public boolean savedFlag;
    public String savedText;
    public String savedOtherText;
    public Pending savedPending;
    public final FamilyPhotoSync photoSync;

    public ResolvePhotosContinuation(FamilyPhotoSync familyPhotoSync, ContinuationImpl continuation) {
        super(continuation);
        this.photoSync = familyPhotoSync;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objResolvePhotos = this.photoSync.pendingPhotos(null, null, null, false, this);
        return objResolvePhotos;
    }
}
