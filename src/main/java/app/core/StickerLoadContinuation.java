/*
 * Resume frame for MainViewModel.uploadAttachment, which keeps its working values here: a cache
 * entry, the raw data, the file name, hash, key and URL, an ApiClient2 response, a DecodedImage
 * request and an UploadedAttachment body. On resume the value goes into result, the sign bit of
 * resumeFlags is set and uploadAttachment is called with five nulls and this frame.
 */
package app.core;

import app.model2.ApiClient2;
import app.model2.DecodedImage;
import app.model2.UploadedAttachment;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StickerLoadContinuation extends ContinuationImpl {
    public Account cacheEntry;
    public byte[] data;
    public String fileName;
    public String hash;
    public String key;
    public Object result;
    public int resumeFlags;
    public UploadedAttachment body;
    public final MainViewModel viewModel;
    public ApiClient2 response;
    public DecodedImage request;
    public String url;

    public StickerLoadContinuation(MainViewModel mainViewModel, ContinuationImpl continuation) {
        super(continuation);
        viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        resumeFlags |= Integer.MIN_VALUE;
        return viewModel.uploadAttachment(null, null, null, null, null, this);
    }
}
