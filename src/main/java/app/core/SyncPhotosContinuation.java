/*
 * Suspended state of FamilyPhotoSync.sharePicked. Resuming records the delivered value and sets
 * the label's sign bit, then calls sharePicked again with false and this object.
 */
package app.core;

import app.model2.ApiClient2;
import app.model2.ApiException;
import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncPhotosContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * A flag, three strings, an Iterator, an ApiClient2 and a List survive suspensions here; the
     * saved Iterator lets a loop go on from its current position.
     */
    public boolean savedFlag;
    public String savedText;
    public String savedOtherText;
    public String savedExtraText;
    public Iterator savedIterator;
    public ApiClient2 savedClient;
    public List savedList;
    public final FamilyPhotoSync photoSync;

    public SyncPhotosContinuation(FamilyPhotoSync familyPhotoSync, ContinuationImpl continuation) {
        super(continuation);
        this.photoSync = familyPhotoSync;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objSyncPhotos = this.photoSync.sharePicked(null, false, null, null, null, this);
        return objSyncPhotos;
    }
}
