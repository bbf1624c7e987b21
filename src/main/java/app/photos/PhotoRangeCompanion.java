/*
 * Unwraps PhotoRange.lazySerializer and returns it as a KSerializer; the first call triggers its
 * creation.
 */
package app.photos;

import kotlin.Lazy;
import kotlinx.serialization.KSerializer;

public final class PhotoRangeCompanion {
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) PhotoRange.lazySerializer).getValue();
    }
}
