/*
 * Resume frame for ImageLoader.loadBitmap: on resume it saves the value in result, sets the sign
 * bit of resumeFlags and calls loadBitmap again with null, null and 0 and this frame.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileWriteContinuation extends ContinuationImpl {
    public int offset;
    public String path;
    public Object result;
    public int resumeFlags;
    public final ImageLoader loader;

    public FileWriteContinuation(ImageLoader imageLoader, ContinuationImpl continuation) {
        super(continuation);
        loader = imageLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The path and offset fields are left untouched here.
        resumeFlags |= Integer.MIN_VALUE;
        return loader.loadBitmap(null, null, 0, this);
    }
}
