package app.photos;

import core.LazyValue;
import kotlinx.serialization.KSerializer;

public final class PhotoRangeCompanion {
    /**
     * The first call makes the lazy holder in PhotoRange build the serializer.
     */
    public final KSerializer serializer() {
        return (KSerializer) ((LazyValue) PhotoRange.lazySerializer).getValue();
    }
}
