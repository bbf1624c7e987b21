/*
 * Saved state for a suspended ApiClient2.uploadImage, with fields for bytes, a file name, a media
 * type, a source URL, a token and a DecodedImage. On resume it stores the result, sets
 * resultLabel's top bit and re-enters uploadImage with five nulls and itself.
 */
package app.model2;

import java.security.NoSuchAlgorithmException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadImageContinuation extends ContinuationImpl {
    public String fileName;
    public String mediaType;
    public String sourceUrl;
    public String token;
    public byte[] bytes;
    public DecodedImage image;
    public Object result;
    public int resultLabel;
    public final ApiClient2 client;

    public UploadImageContinuation(ApiClient2 apiClient2, ContinuationImpl continuation) {
        super(continuation);
        this.client = apiClient2;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws ApiException, NoSuchAlgorithmException {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.client.uploadImage(null, null, null, null, null, this);
    }
}
