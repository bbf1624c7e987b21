/*
 * Loads the image relevance model from a bundled JSON resource at construction and keeps it as
 * ready-to-use arrays. The constructor reads the bytes and decodes them to ImageRelevanceModel. It
 * then checks that the four per-feature lists have the same length and that at least one name is
 * known, and finally copies the weights, biases and scales into double arrays that run parallel to
 * featureNames.
 */
package app.intelligence;

import app.model2.StringUtils;
import kotlin.text.Charsets;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.KSerializer;
import resources.ResourceLoader;

public final class RelevanceModel {

    /**
     * The feature names this build of the app knows. The JSON file must list at least
     * one of these.
     */
    public static final Set knownFeatures = ArraysKt.toSet(new String[]{
            "25e92817cec0da5d", "f7bd0d05fec44ff7", "c9c103da6293ccfa", "6a01ce214b9f342d",
            "aea852c5b366b498", "3fac819678a91251", "d4ddf0729ccd1c81", "b11c1c6c3d5a21fe",
            "974bb37510bb4fea", "289a593a780e87a6", "33d8fca49335e2af"
    });

    public final ArrayList featureNames;

    public final double[] featureWeights;

    public final double[] featureBiases;

    public final double[] featureScales;

    public final double intercept;

    public final double threshold;

    public final String version;

    public RelevanceModel(ResourceLoader loader) throws ModelException {
        byte[] bytes = loader.read("resources/image-relevance-model.json");
        Object decoded;
        // Any decoding failure becomes a ModelException whose message starts with the resource
        // path, so a malformed file is reported by name.
        try {
            Json json = ValueCodec.JSON_FORMAT;
            KSerializer serializer = (KSerializer) ImageRelevanceModel.Companion.serializer();
            decoded = json.decodeFromString(serializer, new String(bytes, Charsets.UTF_8));
        } catch (Exception e) {
            throw new ModelException(StringUtils.concat("resources/image-relevance-model.json: ", e.getMessage()));
        }
        ImageRelevanceModel model = (ImageRelevanceModel) decoded;
        List weights = model.getWeights();
        List scales = model.getDeviation();
        List biases = model.getMean();
        List names = model.getFeatures();
        // featureNames and the three arrays are parallel, so the weights, biases and scales must
        // each match the name count; three names with two weights throws here.
        if (weights.size() != names.size() || biases.size() != names.size() || scales.size() != names.size()) {
            throw new ModelException("image-relevance-model.json has lists of different lengths");
        }
        // Unknown names stay in featureNames; they are only counted to decide whether the file is
        // usable.
        this.featureNames = new ArrayList<>(names);
        // Names the file lists that are not among the known features
        ArrayList unknownNames = new ArrayList<>();
        int size = this.featureNames.size();
        int i = 0;
        while (i < size) {
            Object name = this.featureNames.get(i);
            i++;
            String nameText = (String) name;
            if (!knownFeatures.contains(nameText)) {
                unknownNames.add(name);
            }
        }
        // Throws when every name is unknown: three names with three unknown gives 3 >= 3 and
        // throws, while three names with two unknown passes. An empty name list also throws, since
        // 0 >= 0.
        if (unknownNames.size() >= this.featureNames.size()) {
            throw new ModelException("image-relevance-model.json lists no feature that this build knows");
        }
        this.featureWeights = CollectionsKt.toDoubleArray(model.getWeights());
        this.featureBiases = CollectionsKt.toDoubleArray(biases);
        this.featureScales = CollectionsKt.toDoubleArray(scales);
        this.intercept = model.getIntercept();
        this.threshold = model.getThreshold();
        this.version = model.getModelIdentity();
    }
}
