/*
 * Holds fixed lists of relative model and resource directory names in nested sets: every entry of
 * baseModelDirs is also in bundledModelDirs, and every entry of bundledModelDirs and
 * sfaceModelDirs is also in allModelDirs.
 */
package app.intelligence;

import java.util.List;

public abstract class ModelAssetPaths {
    public static final List baseModelDirs = kotlin.collections.ArraysKt.asList(new String[]{"models/poi-v9-fsq-refreshed-v11", "resources"});
    public static final List bundledModelDirs = kotlin.collections.ArraysKt.asList(new String[]{"models/tipsv2-w8a16-image-onnx", "models/tipsv2-w8a16-coreml-short16-onnx", "models/tipsv2-w8a16-coreml", "models/poi-v9-fsq-refreshed-v11", "resources", "geography"});
    public static final List sfaceModelDirs = kotlin.collections.CollectionsKt.listOf("models/sface-onnx");
    /**
     * Adds the -b variants, geography-cities and face-age-onnx to the entries of the other lists.
     */
    public static final List allModelDirs = kotlin.collections.ArraysKt.asList(new String[]{"models/tipsv2-w8a16-image-onnx", "models/tipsv2-w8a16-coreml-short16-onnx", "models/tipsv2-w8a16-coreml", "models/poi-v9-fsq-refreshed-v11", "models/poi-v9-fsq-refreshed-v11-b", "resources", "resources-b", "geography", "geography-cities", "models/sface-onnx", "models/face-age-onnx"});
}
