package app.intelligence

import app.messaging2.MessageStore
import app.prompts.LabelPromptSet
import java.security.MessageDigest

/**
 * The label filter over the TIPS prompt bank (the fields of LabelScorer.FilterFile): per concept
 * the image-level bias and spread ([biases], [lowThresholds]), the patch-level ones
 * ([highThresholds], [scales]) and a prior; and a logistic model over the candidate features
 * ([featureNames], standardized by [featureMeans]/[featureScales]), used only when it was fitted
 * against the installed prompt bank.
 */
class TipsScorer(assets: MessageStore, val catalog: ConceptTaxonomy, val vocabulary: LabelPromptSet) {
    val biases: FloatArray
    val lowThresholds: FloatArray
    val highThresholds: FloatArray
    val scales: FloatArray
    val priors: FloatArray

    /** Per concept, its index into [kindQuotas]. */
    val kinds: IntArray
    val featureNames: List<String>
    val featureWeights: DoubleArray
    val featureMeans: DoubleArray
    val featureScales: DoubleArray
    val intercept: Double
    val conceptThreshold: Double
    val sceneThreshold: Double
    val usesFittedModel: Boolean

    /** The filter's identity hash, else the SHA-256 of its file. */
    val version: String

    /** Per prompt row of [vocabulary], the concept it belongs to (-1 when the taxonomy lacks it). */
    private val promptConcepts: IntArray

    /** Per concept, its prompt rows in [vocabulary]. */
    val seedIndices: List<List<Int>>

    /** The taxonomy the filter's concepts index (FoodDishPredictor's name for [catalog]). */
    val taxonomy: ConceptTaxonomy get() = catalog

    init {
        val path = "resources/object-label-filter.json"
        val bytes = assets.readAssetBytes(path)
        val file = runCatching { JsonUtil.parseJsonBytes(bytes) as Map<*, *> }.getOrNull() ?: throw DamagedItemException(path)
        fun strings(key: String) = (file[key] as? List<*>)?.map { it as String } ?: throw DamagedItemException("$path: $key")
        fun numbers(key: String) = (file[key] as? List<*>)?.map { (it as Number).toDouble() } ?: throw DamagedItemException("$path: $key")
        fun number(key: String) = (file[key] as? Number)?.toDouble() ?: throw DamagedItemException("$path: $key")

        val conceptIDs = strings("conceptIDs")
        val count = catalog.concepts.size
        // Filter rows are matched to taxonomy concepts by id; concepts the filter lacks stay neutral.
        fun perConcept(values: List<Double>, neutral: Float): FloatArray {
            if (values.size != conceptIDs.size) throw DamagedItemException("$path: concept arrays differ in length")
            val out = FloatArray(count) { neutral }
            conceptIDs.forEachIndexed { row, id ->
                val index = catalog.conceptIndex[catalog.aliases[id] ?: id] ?: return@forEachIndexed
                out[index] = values[row].toFloat()
            }
            return out
        }
        biases = perConcept(numbers("frameMean"), 0f)
        lowThresholds = perConcept(numbers("frameDeviation"), 1f)
        highThresholds = perConcept(numbers("regionMean"), 0f)
        scales = perConcept(numbers("regionDeviation"), 1f)
        priors = perConcept(numbers("prior"), 0f)
        featureNames = strings("features")
        featureWeights = numbers("weights").toDoubleArray()
        featureMeans = numbers("means").toDoubleArray()
        featureScales = numbers("deviations").toDoubleArray()
        intercept = number("intercept")
        conceptThreshold = number("threshold")
        sceneThreshold = number("sceneThreshold")
        val modelIdentity = file["modelIdentity"] as? String
        usesFittedModel = featureNames.isNotEmpty() && modelIdentity == vocabulary.packId &&
            featureWeights.size == featureNames.size && featureMeans.size == featureNames.size && featureScales.size == featureNames.size
        version = file["identitySHA256"] as? String
            ?: MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

        val kindNames = IdRegistry.nameToIdMap.keys.toList()
        kinds = IntArray(count) { index ->
            val kind = catalog.concepts[index].kind.let { if (it == "event") "activity" else it }
            kindNames.indexOf(kind).let { if (it < 0) kindNames.indexOf("object") else it }
        }
        promptConcepts = IntArray(vocabulary.labels.size) { row ->
            val id = vocabulary.labels[row]
            catalog.conceptIndex[catalog.aliases[id] ?: id] ?: -1
        }
        val rows = List(count) { ArrayList<Int>() }
        promptConcepts.forEachIndexed { row, concept -> if (concept >= 0) rows[concept].add(row) }
        seedIndices = rows
    }

    /** Per concept, the best of its prompts' [scores] (one per prompt row); -1 for a concept without prompts. */
    fun poolByConcept(scores: FloatArray): FloatArray {
        val pooled = FloatArray(catalog.concepts.size) { -1f }
        val seen = BooleanArray(pooled.size)
        for (row in 0 until minOf(scores.size, promptConcepts.size)) {
            val concept = promptConcepts[row]
            if (concept < 0) continue
            if (!seen[concept] || scores[row] > pooled[concept]) pooled[concept] = scores[row]
            seen[concept] = true
        }
        return pooled
    }

    companion object {
        /** Candidates kept per kind, in the order of IdRegistry.nameToIdMap (activity, composition, object, scene, subject). */
        val kindQuotas = listOf(6, 3, 12, 5, 6)

        /** Kind feature id -> kind name. */
        val kindFeatures: Map<String, String> = IdRegistry.nameToIdMap.entries.associate { it.value to it.key }
    }
}
