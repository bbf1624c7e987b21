// createSimpleEnumSerializer is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.intelligence

import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

/**
 * Lazy serializer factory shared by the intelligence models; kind picks the serializer to build.
 * Kind 14 is the enum serializer of EntityType, kind 15 that of MediaKind, kind 16 that of FailureKind.
 * Kinds 21 and 22 are a linear head's weights and extras (LinearHeadConfig).
 * Kinds 17-20 are the lists of the handheld-food prompt file (FeatureRecord): prompt texts, their
 * embeddings, and the per-prompt means and standard deviations. Kind 28 is NamedList's concept-id list.
 * Kind 24 is ImageAnalyzer's face detector, with all landmarks, as buildFacePoints reads them.
 */
class KeyListSerializer(val kind: Int) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            14 -> createSimpleEnumSerializer("com.cyvidex.intelligence.EntityType", EntityType.values())
            15 -> createSimpleEnumSerializer("com.cyvidex.intelligence.MediaKind", MediaKind.values())
            16 -> createSimpleEnumSerializer("com.cyvidex.intelligence.IndexFailure.Kind", FailureKind.values())
            17 -> ListSerializer(String.serializer())
            18 -> ListSerializer(ListSerializer(Float.serializer()))
            19, 20 -> ListSerializer(Float.serializer())
            21 -> ListSerializer(Float.serializer())
            22 -> MapSerializer(String.serializer(), Float.serializer())
            28 -> ListSerializer(String.serializer())
            24 -> FaceDetection.getClient(FaceDetectorOptions.Builder().setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL).build())
            else -> throw IllegalStateException("no serializer of kind $kind")
        }
}
