@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The resolver's model file namespace: serial names "com.cyvidex.intelligence.PlaceResolver.ModelFile*"
 * (the resolver itself is PoiRanker, which loads decision-model.json as [DecisionModel]).
 */
object PlaceResolver {
    /**
     * The POI decision model read from decision-model.json ("baseModel", "policy", "version"):
     * a linear scorer for candidates and for the "none" option and the rule that turns
     * probabilities into an assignment. All three keys are required (ModelFileSerializer2).
     */
    @Serializable(with = ModelFileSerializer2::class)
    class ModelFile(val baseModel: Base, val policy: Policy, val version: String) {
        /** ModelFileSerializer2's constructor: bits 0..2 mark baseModel, policy and version. */
        constructor(seen: Int, baseModel: Base?, policy: Policy?, version: String?) : this(
            if ((seen and 7) != 7) missingFields(seen, 7, ModelFileSerializer2.descriptor) else baseModel!!,
            policy!!,
            version!!,
        )

        /** PoiRanker's name for [baseModel]. */
        val weights: Base get() = baseModel

        /**
         * Per-feature coefficients with the mean and scale each value is standardized by; the
         * candidate lists and the "none" lists each line up by position with their feature names.
         * Decoded by ModelFileBaseSerializer; bits 8, 9 and 14 (the bases and kind) are optional.
         */
        @Serializable(with = ModelFileBaseSerializer::class)
        class Base(
            val candidateFeatureNames: List<String>,
            val noneFeatureNames: List<String>,
            val candidateCoefficients: List<Double>,
            val candidateMeans: List<Double>,
            val candidateScales: List<Double>,
            val noneCoefficients: List<Double>,
            val noneMeans: List<Double>,
            val noneScales: List<Double>,
            val candidateBasis: List<CountedLabel>?,
            val noneBasis: List<CountedLabel>?,
            val noneIntercept: Double,
            /** Standardized values are clipped to plus or minus this. */
            val normalizationClip: Double,
            /** Logits are divided by this. */
            val temperature: Double,
            val featureVersion: String,
            val kind: String?,
        ) {
            @Suppress("UNCHECKED_CAST")
            constructor(
                seen: Int, candidateFeatureNames: List<*>?, noneFeatureNames: List<*>?, candidateCoefficients: List<*>?,
                candidateMeans: List<*>?, candidateScales: List<*>?, noneCoefficients: List<*>?, noneMeans: List<*>?,
                noneScales: List<*>?, candidateBasis: List<*>?, noneBasis: List<*>?, noneIntercept: Double,
                normalizationClip: Double, temperature: Double, featureVersion: String?, kind: String?,
            ) : this(
                if ((seen and 0x3CFF) != 0x3CFF) missingFields(seen, 0x3CFF, ModelFileBaseSerializer.descriptor)
                else candidateFeatureNames as List<String>,
                noneFeatureNames as List<String>, candidateCoefficients as List<Double>, candidateMeans as List<Double>,
                candidateScales as List<Double>, noneCoefficients as List<Double>, noneMeans as List<Double>,
                noneScales as List<Double>,
                if ((seen and 256) == 0) null else candidateBasis as List<CountedLabel>?,
                if ((seen and 512) == 0) null else noneBasis as List<CountedLabel>?,
                noneIntercept, normalizationClip, temperature, featureVersion!!,
                if ((seen and 16384) == 0) null else kind,
            )

            // PoiRanker's names for the same values ("context" is the "none" option).
            val candidateFeatures: List<String> get() = candidateFeatureNames
            val candidateWeights: List<Double> get() = candidateCoefficients
            val contextFeatures: List<String> get() = noneFeatureNames
            val contextWeights: List<Double> get() = noneCoefficients
            val contextMeans: List<Double> get() = noneMeans
            val contextScales: List<Double> get() = noneScales
            val contextBasis: List<CountedLabel>? get() = noneBasis
            val contextIntercept: Double get() = noneIntercept
            val clip: Double get() = normalizationClip

            companion object {
                /** Element serializers 0..9 of ModelFileBaseSerializer: names, coefficient lists, bases. */
                val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
                    lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
                    lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
                    lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Double.serializer()) },
                    lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Double.serializer()) },
                    lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Double.serializer()) },
                    lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Double.serializer()) },
                    lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Double.serializer()) },
                    lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Double.serializer()) },
                    lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ModelFileBasisSerializer) },
                    lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ModelFileBasisSerializer) },
                )
            }
        }

        /** When the top candidate may be assigned without a text override (PolicySerializer). */
        @Serializable(with = PolicySerializer::class)
        class Policy(
            val acceptanceEnabled: Boolean,
            val acceptanceThreshold: Double,
            val minimumMargin: Double,
            /** Added to the "none" logit after the temperature division. */
            val noneBias: Double,
        ) {
            /** PolicySerializer's constructor: bits 0..3 mark the four elements, all required. */
            constructor(seen: Int, acceptanceEnabled: Boolean, acceptanceThreshold: Double, minimumMargin: Double, noneBias: Double) : this(
                if ((seen and 15) != 15) missingFields(seen, 15, PolicySerializer.descriptor) else acceptanceEnabled,
                acceptanceThreshold, minimumMargin, noneBias,
            )

            // PoiRanker's names for the same values.
            val autoAssign: Boolean get() = acceptanceEnabled
            val minProbability: Double get() = acceptanceThreshold
            val minMargin: Double get() = minimumMargin
        }
    }
}

typealias DecisionModel = PlaceResolver.ModelFile
typealias DecisionWeights = PlaceResolver.ModelFile.Base

/** A basis entry ("kind", "index"); only "linear" at its own position is known. */
val CountedLabel.basisCount: Int get() = count

/** Throws the MissingFieldException naming the required elements of [mask] absent from [seen]. */
private fun missingFields(seen: Int, mask: Int, descriptor: SerialDescriptor): Nothing {
    throwMissingFieldException(seen, mask, descriptor)
    throw IllegalStateException(descriptor.serialName)
}
