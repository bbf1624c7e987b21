/*
 * Deserialized search response holding ten lists (labels, places, cuisines, foods, scenes,
 * objects, texts, asset ids and two extra lists), three score statistics, a version and an
 * optional comment. Its seenFields constructor enforces the required fields and turns absent
 * optional ones into null. The static block prepares lazy serializers for the list fields.
 */
package app.intelligence;

import app.model3.Serialized;
import java.util.List;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;
import serialsupport.MissingFieldHelper;

@Serialized
public final class SearchResponse2 {

    public static final SearchResponse2SerializerHolder Companion;
    public static final Lazy[] childSerializers;
    public final List labels;
    public final List places;
    public final List cuisines;

    public final List foods;

    public final List scenes;

    public final List objects;

    public final List texts;

    public final List assetIds;

    public final List extraLabels;

    public final List extraTags;

    public final double minimumScore;

    public final double maximumScore;

    public final double averageScore;

    public final String version;

    public final String comment;

    public SearchResponse2(int seenFields, List labels, List places, List cuisines, List foods, List scenes, List objects, List texts, List assetIds, List extraLabels, List extraTags, double minimumScore, double maximumScore, double averageScore, String version, String comment) {
        // 0x3cff is 15615: bits 0 to 7 for the eight core lists and bits 10 to 13 for the three
        // scores and the version are required, while bits 8, 9 and 14 are left out, so
        // extraLabels, extraTags and comment may be absent. A seenFields missing bit 13 gives a
        // masked value of 7423 and throws.
        if ((seenFields & 0x3cff) != 15615) {
            MissingFieldHelper.throwMissingField(seenFields, 15615, ModelFileBaseSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.labels = labels;
        this.places = places;
        this.cuisines = cuisines;
        this.foods = foods;
        this.scenes = scenes;
        this.objects = objects;
        this.texts = texts;
        this.assetIds = assetIds;
        // An absent optional field is stored as null, whatever value the argument carried.
        if ((seenFields & 256) == 0) {
            this.extraLabels = null;
        } else {
            this.extraLabels = extraLabels;
        }
        if ((seenFields & 512) == 0) {
            this.extraTags = null;
        } else {
            this.extraTags = extraTags;
        }
        this.minimumScore = minimumScore;
        this.maximumScore = maximumScore;
        this.averageScore = averageScore;
        this.version = version;
        if ((seenFields & 16384) == 0) {
            this.comment = null;
        } else {
            this.comment = comment;
        }
    }

    static {
        SearchResponse2SerializerHolder serializerHolder;
        serializerHolder = new SearchResponse2SerializerHolder();
        Companion = serializerHolder;
        LazyThreadSafetyMode lazyMode = LazyThreadSafetyMode.PUBLICATION;

        // Fifteen slots in field order: the ten list fields get lazily built serializers, and the
        // three doubles and two strings have null slots.
        childSerializers = new Lazy[]{
                LazyKt.lazy(lazyMode, new LazyInit(4)),
                LazyKt.lazy(lazyMode, new LazyInit(5)),
                LazyKt.lazy(lazyMode, new LazyInit(6)),
                LazyKt.lazy(lazyMode, new LazyInit(7)),
                LazyKt.lazy(lazyMode, new LazyInit(8)),
                LazyKt.lazy(lazyMode, new LazyInit(9)),
                LazyKt.lazy(lazyMode, new LazyInit(10)),
                LazyKt.lazy(lazyMode, new LazyInit(11)),
                LazyKt.lazy(lazyMode, new LazyInit(12)),
                LazyKt.lazy(lazyMode, new LazyInit(13)),
                null, null, null, null, null
        };
    }
}
