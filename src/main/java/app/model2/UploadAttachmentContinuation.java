/*
 * Saved state for a suspended ApiClient2.uploadAttachment, with fields for bytes, a file name, a
 * MIME type, a checksum, a preview, an upload URL, a token, app state and an UploadedAttachment.
 * On resume it stores the result, sets resultLabel's top bit and re-enters uploadAttachment with
 * six nulls and itself, passing on ApiException and NoSuchAlgorithmException.
 */
package app.model2;

import java.security.NoSuchAlgorithmException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadAttachmentContinuation extends ContinuationImpl {
    public UploadedAttachment attachment;
    public String checksum;
    public byte[] bytes;
    public String fileName;
    public String mimeType;
    public PreviewReference preview;
    public String token;
    public final ApiClient2 client;
    public AppState state;
    public String uploadUrl;
    public Object result;
    public int resultLabel;

    public UploadAttachmentContinuation(ApiClient2 apiClient2, ContinuationImpl continuation) {
        super(continuation);
        this.client = apiClient2;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws ApiException, NoSuchAlgorithmException {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.client.uploadAttachment(null, null, null, null, null, null, this);
    }
}
