/*
 * Serializable kinds of library media: photo, video and screenshot. Each entry carries the value
 * stored in the media_type column; the serializer is created lazily on first request.
 */
package app.intelligence;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlinx.serialization.KSerializer;
import app.model3.Serialized;

@Serialized
public enum MediaKind {
    photo("photo"),
    video("video"),
    screenshot("screenshot");

    public final String value;

    public static final EnumEntries entries;
    public static final MediaKindCompanion Companion = new MediaKindCompanion();
    public static final Object lazySerializer$delegate;

    MediaKind(String value) {
        this.value = value;
    }

    public static KSerializer serializer() {
        return Companion.serializer();
    }

    public static MediaKind fromValue(String value) {
        return MediaKindCompanion.findByName(value);
    }

    static {
        entries = EnumEntriesKt.enumEntries(values());
        lazySerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new KeyListSerializer(15));
    }
}
