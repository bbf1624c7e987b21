/*
 * Loads two linear classifier heads and a set of prompt embeddings from bundled JSON assets,
 * checks their shapes, and exposes them as float arrays with defaults filled in. The constructor
 * reads each asset through the store and decodes it with the shared JSON format. Any decoding
 * error is wrapped in DamagedItemException, prefixed with the asset path. All work happens once
 * during construction, and the fields stay final afterwards.
 */
package app.intelligence;

import app.messaging2.MessageStore;
import app.model2.StringUtils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlinx.serialization.KSerializer;

public final class ClassifierHeads {

    public final FeatureRecord foodPrompts;
    public final float recallThreshold;
    public final float nudityScale;
    public final float[] nudityWeights;
    public final ArrayList<float[]> promptEmbeddings;
    public final float[] textWeights;
    public final float nudityBias;
    public final float textBias;

    public ClassifierHeads(MessageStore store) throws DamagedItemException {
        LinearHeadConfig nudity = loadConfig(store, "resources/nudity-check.json");
        LinearHeadConfig text = loadConfig(store, "resources/text-presence.json");
        byte[] promptBytes = store.readAssetBytes("resources/handheld-food-prompts.json");
        Object decodedPrompts;
        try {
            decodedPrompts = ValueCodec.JSON_FORMAT.decodeFromString((KSerializer) FeatureRecord.Companion.serializer(), new String(promptBytes, kotlin.text.Charsets.UTF_8));
        } catch (Exception e) {
            throw new DamagedItemException(StringUtils.concat("resources/handheld-food-prompts.json: ", e.getMessage()));
        }
        foodPrompts = (FeatureRecord) decodedPrompts;
        // Every head and prompt embedding must have 768 entries, and the prompt lists must line up.
        boolean dimensionsMatch = nudity.weights.size() == 768 && text.weights.size() == 768;
        if (dimensionsMatch) {
            // Only the boxes lists are checked against 768 here. The masks and landmarks lists are
            // checked by count only, in the condition below.
            for (List box : (Iterable<List>) foodPrompts.boxes) {
                if (box.size() != 768) {
                    dimensionsMatch = false;
                    break;
                }
            }
        }
        if (!dimensionsMatch || foodPrompts.boxes.size() != foodPrompts.masks.size() ||
            foodPrompts.masks.size() != foodPrompts.landmarks.size()) {
            throw new DamagedItemException("linear head has the wrong dimension");
        }
        nudityWeights = kotlin.collections.CollectionsKt.toFloatArray((Collection) nudity.weights);
        nudityBias = nudity.bias;
        // Optional values get defaults: a null scale uses 1.05, and a missing extras map or a
        // missing recall95 key uses -2.94.
        nudityScale = nudity.scale != null ? nudity.scale.floatValue() : 1.05F;
        textWeights = kotlin.collections.CollectionsKt.toFloatArray((Collection) text.weights);
        textBias = text.bias;
        Map extras = text.extras;
        Float recall = extras != null ? (Float) extras.get("recall95") : null;
        recallThreshold = recall != null ? recall.floatValue() : -2.94F;
        // Each boxes entry becomes one float array, in file order, so index i of promptEmbeddings
        // lines up with index i of masks and landmarks.
        Iterable outerIter = (Iterable) foodPrompts.boxes;
        ArrayList mapped = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(outerIter, 10));
        for (List box : (Iterable<List>) outerIter) {
            mapped.add(kotlin.collections.CollectionsKt.toFloatArray((Collection) box));
        }
        promptEmbeddings = mapped;
    }

    /**
     * Decodes one LinearHeadConfig from the asset at path. On failure, the error message is the
     * path, a colon, and the decoder's message.
     */
    private LinearHeadConfig loadConfig(MessageStore store, String path) throws DamagedItemException {
        byte[] bytes = store.readAssetBytes(path);
        try {
            return (LinearHeadConfig) ValueCodec.JSON_FORMAT.decodeFromString((KSerializer) LinearHeadConfig.Companion.serializer(), new String(bytes, kotlin.text.Charsets.UTF_8));
        } catch (Exception e) {
            throw new DamagedItemException(StringUtils.concat(path + ": ", e.getMessage()));
        }
    }
}
