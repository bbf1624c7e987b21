/*
 * Turns an image embedding into a food analysis. Construction loads a food-item bank whose
 * matrices are sliced by name out of one float blob, a dish head with per-dish calibration arrays,
 * and cuisine tables, and it throws DamagedItemException when a required file is unreadable or
 * inconsistent. predict runs in a fixed order: a food gate, a softmax over food items plus an
 * "other" class, head-dish scoring fused with the caller's concept scores, attention over
 * ingredient crops, and a cuisine vote. Titles of expected items from the dish stage narrow the
 * ingredient vocabulary, and the final dish list drives the cuisine vote. Every field is assigned
 * once in init and only read afterwards.
 */
package app.intelligence

import app.messaging2.MessageStore
import kotlin.math.exp
import linalg.Matrix2

// Decides whether a photo shows food and, if so, scores dishes, ingredients and
// cuisines from the image embedding. The optional legacy cuisine file is read
// when present and never fails construction.
class FoodDishPredictor(
    resources: MessageStore,
    val taxonomy: ConceptTaxonomy,
    val imageModel: TipsScorer,
    val textModel: ClassifierHeads,
) {
    companion object {
        /**
         * predict lowercases each external identifier before testing membership, so entries here
         * must be lowercase; a match at confidence 0.5 or more opens the gate without scoring the
         * image.
         */
        @JvmField
        val foodLabels: Set<String> = setOf("food", "meal", "dessert", "drink", "beverage", "fruit", "baked_goods")

        // Cuts the named weight tensor out of the flat float blob.
        @JvmStatic
        fun sliceMatrix(byName: HashMap<String, Pair<Int, TensorSpec>>, blob: FloatArray, name: String): Matrix2 {
            // Each entry holds the start offset in the blob and the shape. For example, offset 100
            // with shape 3x4 copies blob[100, 112) into a new 3-by-4 matrix, and copyOfRange
            // throws if the blob is shorter than that.
            val (off, s) = byName[name] ?: throw DamagedItemException("food-item-labels.f16 lacks $name")
            return Matrix2(s.rows, s.cols, blob.copyOfRange(off, off + s.rows * s.cols))
        }
    }

    /**
     * Its header holds the dish keywords, categories, tag groups, places and scalar weights, and
     * its summary holds the ingredient vocabulary and its tables.
     */
    val labelIndex: BatchPayload
    val dishWeights: Matrix2
    val dishBias: FloatArray
    val otherWeights: FloatArray
    val ingredientQuery: Matrix2
    val ingredientWhat: Matrix2
    val ingredientVector: Matrix2
    val ingredientBias: FloatArray

    val dishLabels: DishHeadFile
    val dishHead: Matrix2
    val dishIds: List<Int>
    /**
     * IDs of dish-label nodes flagged blocked; head dishes with these IDs are skipped during
     * ranking.
     */
    val excludedConcepts: Set<String>
    /**
     * Maps an item index to the indices of the tag groups that list it, inverting header.tags;
     * predict uses it to collect the group titles for the chosen dish.
     */
    val itemsByConcept: Map<Int, MutableList<Int>>

    val dishCuisines: Map<String, List<String>>
    val cuisineParents: Map<String, String>
    val cuisineGroups: Map<String, List<String>>
    val cuisineMap: Map<String, String>
    val cuisineNames: Map<String, String>
    val highThreshold: Double
    val lowThreshold: Double

    init {
        // Food-item label bank; the weight matrices and biases are slices out of one flat float blob.
        val labelBytes = resources.readAssetBytes("resources/food-item-labels.json")
        labelIndex = try {
            ValueCodec.JSON_FORMAT.decodeFromString(
                BatchPayload.Companion.serializer(),
                labelBytes.decodeToString(),
            )
        } catch (e: Exception) {
            throw DamagedItemException("resources/food-item-labels.json: ${e.message}")
        }
        // The blob must hold exactly the sum of rows*cols over the index items, read in list
        // order.
        val total = labelIndex.items.sumOf { it.rows * it.cols }
        val blob = resources.readFloatArray("resources/food-item-labels.f16", total)
        // Offsets accumulate in list order: shapes 2x3 then 4x1 give offsets 0 and 6. A repeated
        // name overwrites the earlier entry, but the offset still advances past both.
        val byName = HashMap<String, Pair<Int, TensorSpec>>().apply {
            var offset = 0
            for (s in labelIndex.items) {
                put(s.name, Pair(offset, s))
                offset += s.rows * s.cols
            }
        }

        val dw = sliceMatrix(byName, blob, "dishWeights")
        val dishRows = dw.rows
        dishWeights = dw
        dishBias = sliceMatrix(byName, blob, "dishBias").data
        otherWeights = sliceMatrix(byName, blob, "otherWeights").data
        ingredientQuery = sliceMatrix(byName, blob, "ingredientQuery")
        ingredientWhat = sliceMatrix(byName, blob, "ingredientWhat")
        ingredientVector = sliceMatrix(byName, blob, "ingredientVector")
        ingredientBias = sliceMatrix(byName, blob, "ingredientBias").data
        // Only these shapes are cross-checked: dish rows against keyword count and bias length,
        // and ingredient query rows against the ingredient name count.
        if (dishRows != labelIndex.header.keywords.size
            || dishBias.size != dishRows
            || ingredientQuery.rows != labelIndex.summary.names.size
        ) {
            throw DamagedItemException("food-item-labels.f16 does not match its index")
        }

        // Dish-name head.
        val dishBytes = resources.readAssetBytes("resources/food-dish-labels.json")
        dishLabels = try {
            ValueCodec.JSON_FORMAT.decodeFromString(
                DishHeadFile.serializer(),
                dishBytes.decodeToString(),
            )
        } catch (e: Exception) {
            throw DamagedItemException("resources/food-dish-labels.json: ${e.message}")
        }
        val ids = dishLabels.conceptIDs
        // Row i of the head belongs to conceptIDs[i], and the calibration arrays used in predict
        // are indexed the same way.
        val head = resources.readFloatArray("resources/food-dish-head.f16", ids.size * 768)
        dishHead = Matrix2(ids.size, 768, head)
        // An unknown concept ID fails construction, so every head row has a valid taxonomy index.
        dishIds = ids.map { taxonomy.conceptIndex[it] ?: throw DamagedItemException("food-dish-labels.json names unknown concept $it") }
        // A missing node list counts as empty, and a null blocked flag counts as not blocked.
        excludedConcepts = dishLabels.nodes.orEmpty().filter { it.blocked == true }.map { it.id }.toSet()
        val byConcept = HashMap<Int, MutableList<Int>>()
        labelIndex.header.tags.forEachIndexed { index, phrase ->
            phrase.items.forEach { byConcept.getOrPut(it) { mutableListOf() }.add(index) }
        }
        itemsByConcept = byConcept

        // Cuisine tables; the older cuisine file only contributes aliases and the low threshold.
        val cuisineBytes = resources.readAssetBytes("resources/visit-cuisine-v5.json")
        val primary: CuisineFile = try {
            ValueCodec.JSON_FORMAT.decodeFromString(
                CuisineFile.serializer(),
                cuisineBytes.decodeToString(),
            )
        } catch (e: Exception) {
            throw DamagedItemException("resources/visit-cuisine-v5.json: ${e.message}")
        }
        // Any failure to read or parse the older file leaves it absent.
        val fallback: CuisineFile? = runCatching {
            val data = resources.readAssetBytes("resources/visit-cuisine.json")
            try {
                ValueCodec.JSON_FORMAT.decodeFromString(CuisineFile.serializer(), data.decodeToString())
            } catch (e: Exception) {
                throw DamagedItemException("resources/visit-cuisine.json: ${e.message}")
            }
        }.getOrNull()
        dishCuisines = primary.dishCuisines.mapValues { it.value.cuisines }
        cuisineParents = primary.cuisineParents
        cuisineGroups = primary.cuisineGroups
        // In a map sum the right operand wins, so primary entries override fallback aliases with
        // the same key.
        cuisineMap = (fallback?.cuisineMap ?: emptyMap()) + primary.cuisineMap
        cuisineNames = (fallback?.cuisineNames ?: emptyMap()) + primary.cuisineNames
        // Each threshold falls back to a fixed default when its file, or the key inside it, is
        // missing.
        highThreshold = primary.highThreshold ?: 0.5
        lowThreshold = fallback?.lowThreshold ?: 0.3
    }

    fun predict(
        image: FloatArray,
        ingredientCrops: FloatArray,
        input: List<ExternalLabel>,
        payload: PredictionInput,
    ): FoodAnalysis {
        val analysis = FoodAnalysis()

        // Food gate: a confident food label, then the photo's food concept, then the food prompts.
        val prompts = textModel.foodPrompts
        // This is null when no label matches, and the next line treats that as 0.
        val topFoodConfidence = input.filter { it.identifier.lowercase() in foodLabels }.maxOfOrNull { it.confidence }
        val gate: GateResult = if ((topFoodConfidence ?: 0.0) >= 0.5) {
            GateResult(true, "apple")
        } else {
            // The concept score is computed only when the image model's taxonomy knows this
            // concept; otherwise the prompt check decides.
            val foodID = imageModel.taxonomy.conceptIndex["photo:object:food"]
            val foodScore: Float? = if (foodID != null) {
                var best = -Float.MAX_VALUE
                // best is the largest dot product between the image and any seed embedding row of
                // the concept, taken over the shorter of the two lengths.
                for (i in imageModel.seedIndices[foodID]) {
                    val embeddings = imageModel.vocabulary.embeddings
                    val x = embeddings.data.copyOfRange(i * embeddings.cols, (i + 1) * embeddings.cols)
                    var acc = 0f
                    for (j in 0 until minOf(x.size, image.size)) acc += x[j] * image[j]
                    best = maxOf(best, acc)
                }
                (best - imageModel.biases[foodID]) / maxOf(imageModel.lowThresholds[foodID], 0.0001f)
            } else null
            // The score is (best - bias) / max(lowThreshold, 0.0001). With best 0.9, bias 0.5 and
            // threshold 0.25 it equals 1.6 and just passes.
            if (foodScore != null && foodScore >= 1.6f) {
                GateResult(true, "tips")
            } else {
                // Each prompt's dot product is shifted by masks[i] and divided by landmarks[i],
                // floored at 1e-5, and the maximum must reach prompts.score. With no prompts, best
                // stays at -Float.MAX_VALUE.
                val m = textModel.promptEmbeddings
                var best = -Float.MAX_VALUE
                for (i in 0 until m.size) {
                    var acc = 0f
                    for (j in 0 until minOf(m[i].size, image.size)) acc += m[i][j] * image[j]
                    best = maxOf(
                        best,
                        (acc - prompts.masks[i].toFloat()) / maxOf(prompts.landmarks[i].toFloat(), 1e-5f),
                    )
                }
                if (best >= prompts.score) GateResult(true, "handheld") else GateResult(false, "")
            }
        }
        analysis.isFood = gate.isFood
        analysis.gateReason = gate.reason
        // A rejected photo returns with only isFood and an empty reason set; dishes, ingredients
        // and cuisines keep FoodAnalysis defaults.
        if (!gate.isFood) return analysis

        val header = labelIndex.header
        // Each logit is (row·image * weightA + bias) / max(weightC, 1e-3), and the "other" logit
        // uses otherWeights, weightB and the same divisor.
        val p = dishWeights.multiply(image)
        val denom = maxOf(header.weightC, 1e-3f)
        for (i in p.indices) p[i] = (p[i] * header.weightA + dishBias[i]) / denom
        var acc = 0f
        for (i in 0 until minOf(otherWeights.size, image.size)) acc += otherWeights[i] * image[i]
        val other = (acc + header.weightB) / denom
        // The max is subtracted before exp so large logits cannot overflow. For example, logits 2
        // and 0 with other 0 give exps 1, 0.135 and 0.135, so p is about 0.787 and 0.106, and
        // "other" takes the rest.
        val maxITOP = maxOf(p.maxOrNull() ?: 0f, other)
        var denominator = 0f
        for (i in p.indices) { p[i] = exp((p[i] - maxITOP).toDouble()).toFloat(); denominator += p[i] }
        denominator += exp((other - maxITOP).toDouble()).toFloat()
        for (i in p.indices) p[i] /= denominator
        val combined = p.copyOf()
        for ((idx, places) in header.places.withIndex()) {
            for (place in places) if (place < combined.size) combined[place] += p[idx]
        }

        // Whole-dish prediction.
        val items = mutableListOf<ScoredLabel>()
        val expectedItems = mutableSetOf<String>()
        val top = combined.indices.maxByOrNull { combined[it] }
        if (top != null && combined[top] >= header.weightD) {
            // Among items that list the top index as a place and reach weightD on their own, the
            // most probable one is reported; if none qualify, top itself is. The reported score is
            // combined[dish] and the confidence is p[dish].
            val agreeing = p.indices.filter { header.places[it].contains(top) && p[it] >= header.weightD }
            val dish = agreeing.maxByOrNull { p[it] } ?: top
            items.add(makeItem(header.categories[dish], header.keywords[dish], combined[dish].toDouble(), p[dish].toDouble(), "dish", "food-item"))
            itemsByConcept[dish].orEmpty().forEach { expectedItems.add(header.tags[it].title) }
        }

        // Aggregated category group.
        var bestGroup: Pair<Int, Float>? = null
        // A group's total sums p over its valid member indices, and it must reach weightE and
        // strictly beat the best so far. Two groups at 0.4 therefore keep the earlier one.
        for ((groupIndex, group) in header.tags.withIndex()) {
            var groupTotal = 0f
            for (i in group.items) groupTotal += if (i < p.size) p[i] else 0f
            if (groupTotal >= header.weightE && groupTotal > (bestGroup?.second ?: 0f)) bestGroup = Pair(groupIndex, groupTotal)
        }
        bestGroup?.let { (groupIndex, total) ->
            val group = header.tags[groupIndex]
            expectedItems.add(group.title)
            // The group's title always becomes an expected item, but the group becomes a dish only
            // when no single dish was found.
            if (items.isEmpty()) {
                items.add(makeItem(group.subtitle, group.title, total.toDouble(), total.toDouble(), "dish", "food-item-group"))
            }
        }
        val dishItems = items.toMutableList()

        // Dish head: each dish's head score and input scores are calibrated per dish.
        val bankValidatorVisitCuisines = taxonomy.concepts
        val liveScores = mutableListOf<ScoredDish>()
        val answer = dishHead.multiply(image)
        for ((index, concept) in dishIds.withIndex()) {
            // Head output, conceptScores and optional patchScores are each standardised per dish
            // as (x - mean) / max(deviation, 1e-4). The head score also adds headBias before
            // subtracting the mean.
            val cosine = payload.conceptScores[concept]
            val support = payload.patchScores?.get(concept)
            val neighbor = answer[index]
            val calibratedNeighbor = (neighbor + dishLabels.headBias[index] - dishLabels.headMean[index]) /
                maxOf(dishLabels.headDeviation[index], 1e-4f)
            val calibratedKNN = (cosine - dishLabels.frameMean[index]) /
                maxOf(dishLabels.frameDeviation[index], 1e-4f)
            val docsKNN = support?.let { (it - dishLabels.regionMean[index]) / maxOf(dishLabels.regionDeviation[index], 1e-4f) }
            val finalContributor = docsKNN
            liveScores.add(ScoredDish(concept, calibratedNeighbor, calibratedKNN, finalContributor, cosine, support))
        }
        val ranked = mutableListOf<Pair<Float, ScoredLabel>>()
        for (score in liveScores) {
            // A dish must reach 4 on both the head and the conceptScores scale to be ranked.
            if (score.headScore < 4f || score.knnScore < 4f) continue
            val concept = bankValidatorVisitCuisines[score.concept]
            if (concept.id in excludedConcepts) continue
            // The patch score replaces the concept score only when it is higher, and a missing
            // patch score falls back to the concept score.
            val fused = maxOf(score.knnScore, score.docsScore ?: score.knnScore)
            // This is a logistic of 0.5*(fused-4) + 0.25*(head-4), so 0.5 at both thresholds. With
            // head 8 and fused 6 the exponent is 2, giving about 0.881; the ranking key is head +
            // fused.
            val probability = 1.0 / (exp(-((fused - 4f) * 0.5 + (score.headScore - 4f) * 0.25)) + 1.0)
            ranked.add(
                Pair(
                    score.headScore + fused,
                    ScoredLabel(
                        concept.id, concept.label, probability,
                        score.cosine.toDouble(), (score.support ?: score.cosine).toDouble(),
                        score.headScore.toDouble(), "dish", "food-dish",
                    ),
                ),
            )
        }

        // The top three head dishes, minus those covered by another of them, join the dish list.
        val verified = ranked.sortedByDescending { it.first }.take(3)
        // Collects the taxonomy parents of the top three, so a top-three dish that is a parent of
        // another top-three dish is dropped as too general.
        val covered = HashSet<String>()
        for (word in verified) {
            val node = taxonomy.conceptIndex[word.second.conceptID]
            node?.let { taxonomy.parents[it].forEach { src -> covered.add(bankValidatorVisitCuisines[src].id) } }
        }
        val dishValidations = verified.map { it.second }.filter { it.conceptID !in covered }
        // At most maximumLabels are added, and a dish already chosen by the item bank keeps its
        // entry.
        for (candidate in dishValidations.take(dishLabels.maximumLabels)) {
            if (dishItems.none { it.conceptID == candidate.conceptID }) dishItems.add(candidate)
        }
        analysis.dishes = dishItems

        // Ingredient detection: attention over the ingredient crops plus the whole-image vector.
        val images = ingredientCrops.size / 768
        var ingredientScores = emptyList<ScoredLabel>()
        if (images > 0) {
            val summary = labelIndex.summary
            val features = if (ingredientCrops.size != images * 768) ingredientCrops.copyOfRange(0, images * 768) else ingredientCrops
            val crops = Matrix2(images, 768, features)
            // Entries are read at index i*images + j, meaning one entry per ingredient per crop,
            // grouped by ingredient.
            val keyFeatures = crops.rowDots(ingredientQuery).data
            val valueFeatures = crops.rowDots(ingredientWhat)
            val presence = ingredientVector.multiply(image)
            // Ingredients ruled out by the categories of the expected items.
            val excluded = HashSet<String>()
            // An expected item's sweet, savory or drinks categories remove that whole ingredient
            // list from consideration.
            for (item in expectedItems) {
                val transform = summary.transform
                for (category in transform.categoriesByItem[item].orEmpty()) {
                    when (category) {
                        "sweet" -> excluded.addAll(transform.sweet)
                        "savory" -> excluded.addAll(transform.savory)
                        "drinks" -> excluded.addAll(transform.drinks)
                    }
                }
            }
            val vocabulary = summary.names
            val candidates = mutableListOf<Pair<Float, Int>>()
            for (i in vocabulary.indices) {
                if (vocabulary[i] in excluded) continue
                val base = i * images
                // This is attention over crops: a softmax of minValue*key, shifted by the row
                // maximum, weights the values. The floor on denom prevents division by zero.
                var top = -Float.MAX_VALUE; for (j in 0 until images) top = maxOf(top, keyFeatures[base + j])
                var denom = 0f; var numer = 0f
                for (j in 0 until images) {
                    val n = exp((summary.minValue * (keyFeatures[base + j] - top)).toDouble()).toFloat()
                    denom += n; numer += n * valueFeatures.data[base + j]
                }
                val context = numer / maxOf(denom, 1e-12f)
                val weighted = summary.maxValue * context
                // The score is a logistic of scale*presence + maxValue*context + bias, and it must
                // reach the ingredient's own entry in summary.biases.
                val score = (1.0 / (exp(-(summary.scale * presence[i] + weighted + ingredientBias[i]).toDouble()) + 1.0)).toFloat()
                if (score >= summary.biases[i].toFloat()) candidates.add(Pair(score, i))
            }
            val active = candidates.map { vocabulary[it.second] }.toSet()
            // An extras key is suppressed whenever any active ingredient appears in its set, even
            // if the key itself was not detected.
            val suppressed = summary.extras.filter { active.intersect(it.value).isNotEmpty() }.keys
            val retained = candidates.filter { vocabulary[it.second] !in suppressed }
            // Only the summary.count highest-scoring survivors are kept.
            ingredientScores = retained.sortedByDescending { it.first }.take(summary.count).map {
                makeItem(summary.ids[it.second], vocabulary[it.second], it.first.toDouble(), it.first.toDouble(), "ingredient", "food-item")
            }
        }
        analysis.ingredients = ingredientScores

        // Cuisine vote: each dish votes for its cuisine and at half weight for the parent cuisine.
        val tally = LinkedHashMap<String, Double>()
        // Votes take the maximum rather than the sum. A dish at 0.8 sets its cuisine to 0.8 and
        // its parent to 0.4, and a later dish of the parent cuisine at 0.3 leaves the parent at
        // 0.4.
        for (item in dishItems) {
            val cuisine = cuisineMap[item.conceptID] ?: continue
            tally[cuisine] = maxOf(tally[cuisine] ?: 0.0, item.probability)
            cuisineParents[cuisine]?.let { parent -> tally[parent] = maxOf(tally[parent] ?: 0.0, item.probability * 0.5) }
        }
        analysis.cuisines = tally.mapValues { (_, v) -> minOf(1.0, v) }
        return analysis
    }

    /**
     * When taxonomy.find resolves the ID, its canonical ID and label replace the given ones, and
     * the one confidence fills all three confidence slots.
     */
    fun makeItem(conceptId: String, label: String, score: Double, confidence: Double, kind: String, source: String): ScoredLabel {
        val concept = taxonomy.find(conceptId)
        return ScoredLabel(concept?.id ?: conceptId, concept?.label ?: label, score, confidence, confidence, confidence, kind, source)
    }
}
