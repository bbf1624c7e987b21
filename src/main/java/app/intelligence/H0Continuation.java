package app.intelligence;

import java.io.File;

public final class H0Continuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public int flags;
    public int index;
    public int count;
    public int total;
    public AssetManifest config;
    public File file;
    public ModelLoader entry;
    public DeviceSessionClient owner2;
    public kotlin.jvm.functions.Function1 decoder;
    public ApiFailure result;
    public final PackCatalogs owner;

    public H0Continuation(PackCatalogs packCatalogs, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = packCatalogs;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.installPack(0, null, null, null, null, null, this);
    }
}
