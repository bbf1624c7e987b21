/*
 * Holds the locals of PackCatalogs.installPack across suspensions: counters, config, file, loader,
 * client, decoder and failure. p stores the resumed value, sets the sign bit of flags and
 * re-enters installPack with placeholder arguments and this object.
 */
package app.intelligence;

import java.io.File;

public final class H0Continuation extends vj.c_2 {
    public Object value;
    public int flags;
    public int index;
    public int count;
    public int total;
    public AssetManifest config;
    public File file;
    public ModelLoader entry;
    public DeviceSessionClient owner2;
    public dk.c_2 decoder;
    public ApiFailure result;
    public final PackCatalogs owner;

    public H0Continuation(PackCatalogs packCatalogs, vj.c_2 continuation) {
        super(continuation);
        this.owner = packCatalogs;
    }

    @Override
    public final Object p(Object value) throws ServerException {
        this.value = value;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.installPack(0, null, null, null, null, null, this);
    }
}
