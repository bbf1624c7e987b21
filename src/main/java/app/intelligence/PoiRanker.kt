/*
 * Scores the POI candidates of one visit and picks one of them or none. The constructor decodes
 * the decision model and checks that its weight, mean and scale lists line up with its
 * feature-name lists. rank then builds a map of visit-level values, copies it for each candidate,
 * and adds that candidate's distance, text, vector and age values. A second pass adds values
 * measured against the other candidates. Candidate logits are weighted sums of clipped z-scores in
 * candidateFeatureNames order, and the none logit is the same over contextFeatureNames plus
 * intercept and bias. vectorCache outlives single calls, and every read and write of it takes
 * cacheLock.
 */
package app.intelligence

import java.time.Instant
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.exp
import kotlin.math.ln1p
import kotlin.math.max
import app.memory.search.PhotoSearchEngine
import app.messaging2.MessageStore

/**
 * Ranks POI candidates for one visit with a local linear decision model.
 *
 * Every candidate gets a logit from its own features, and a "none" option gets one from
 * visit-level features. A softmax over all of them gives the probabilities. A candidate with a
 * strong text match within 200 m wins outright; otherwise the top candidate is only assigned when
 * the model's policy allows it and it clears both a probability floor and a margin over the
 * runner-up.
 */
class PoiRanker @Throws(DamagedItemException::class) constructor(
    store: MessageStore,
    val place: PlaceIndex,
    val embeddings: PhotoSearchEngine,
    /** Loads the vector for a normalized POI name; results are cached in [vectorCache]. */
    val vectorLoader: (Any?) -> Any?,
) {
    /**
     * Decoded once in init and never replaced; rank reads its weights and policy on every call.
     */
    val model: DecisionModel
    /**
     * Name vectors keyed by normalized POI name; only rank fills this map, and it does so under
     * cacheLock.
     */
    val vectorCache: HashMap<String, FloatArray>
    val cacheLock: ReentrantLock
    /**
     * Position i in these lists pairs with index i of the matching weight, mean and scale arrays,
     * and init checks that the lengths agree.
     */
    val candidateFeatureNames: ArrayList<String>
    val contextFeatureNames: ArrayList<String>

    init {
        // A failure while reading the file propagates unchanged; only decoding errors are wrapped
        // below.
        val data = store.resolveFile("models/poi-v9-fsq-refreshed-v11/decision-model.json").readBytes()
        val decoded = try {
            JsonCodec.json.decodeFromString(DecisionModel.serializer(), String(data, Charsets.UTF_8))
        } catch (e: Exception) {
            // Any decoding error surfaces as DamagedItemException carrying the file path, as the
            // constructor's @Throws declares.
            throw DamagedItemException("models/poi-v9-fsq-refreshed-v11/decision-model.json: ${e.message}")
        }
        model = decoded as DecisionModel
        vectorCache = HashMap()
        cacheLock = ReentrantLock()

        // Only IntelligenceException from readJson is treated as an absent manifest; any other
        // exception still propagates out of the constructor.
        val manifest = try {
            store.readJson("models/poi-v9-fsq-refreshed-v11/manifest.json")
        } catch (_: IntelligenceException) {
            null
        }
        // The manifest is optional; its values are read but not checked here.
        val version = manifest?.get("version") as? String ?: model.version
        manifest?.get("decisionModelSHA256")

        val features = model.weights
        candidateFeatureNames = ArrayList(features.candidateFeatures)
        contextFeatureNames = ArrayList(features.contextFeatures)
        // The scoring loops in rank index the weight, mean and scale arrays by a name's position,
        // so a shorter list would fail there; this check rejects the model up front instead.
        if (features.candidateWeights.size != features.candidateFeatures.size ||
            features.candidateMeans.size != features.candidateWeights.size ||
            features.candidateScales.size != features.candidateWeights.size ||
            features.contextWeights.size != features.contextFeatures.size ||
            features.contextMeans.size != features.contextWeights.size ||
            features.contextScales.size != features.contextWeights.size
        ) {
            throw DamagedItemException("decision-model.json has feature lists of different lengths")
        }

        // Only the linear basis, listed in feature order, is supported.
        for ((basis, expected) in listOf(
            features.candidateBasis to features.candidateWeights.size,
            features.contextBasis to features.contextWeights.size,
        )) {
            // A null basis list is accepted without any check.
            if (basis == null) continue
            // Entry i must be labelled linear with basisCount i, so three weights need exactly
            // (linear, 0), (linear, 1), (linear, 2).
            if (basis.size != expected ||
                !basis.withIndex().all { (index, entry) -> entry.label == "linear" && entry.basisCount == index }
            ) {
                throw DamagedItemException("decision-model.json uses a basis this version does not know")
            }
        }

        val unknownCandidate = candidateFeatureNames.filter { it !in CANDIDATE_FEATURE_KEYS }
        val unknownContext = contextFeatureNames.filter { it !in CONTEXT_FEATURE_KEYS }
        // Unknown names are tolerated because rank skips keys it never sets; the model is refused
        // only when the unknown count reaches both lists combined. With 3 candidate and 2 context
        // names, 5 unknown throws and 4 unknown passes.
        if ((unknownCandidate + unknownContext).size >= contextFeatureNames.size + candidateFeatureNames.size) {
            throw DamagedItemException("decision-model.json lists no feature that this build knows")
        }

        DateTimes.parseInstant((place.version as String).replace("fsq-os-", "") + "T00:00:00Z")
    }

    /**
     * Returns a copy of one row of the flat embedding table, looked up after replacing underscores
     * with spaces. Row r spans values from r*width up to (r+1)*width, so row 3 at width 512 covers
     * 1536 until 2048. A null id or an unknown key gives null.
     */
    fun lookupVector(fsqId: String?): FloatArray? {
        if (fsqId != null) {
            val id = fsqId.replace("_", " ")
            val row = embeddings.rowIndex[id]
            if (row != null) {
                val table = embeddings.table
                val width = table.dimension
                return table.values.copyOfRange(row * width, (row + 1) * width)
            }
        }
        return null
    }

    /**
     * state.items and state.tags are cast to typed lists without checking their elements, so a
     * wrong element type fails only when that element is used. The result is none with probability
     * 1 when no candidate is left, ocr_override, model, or none with the sorted list.
     */
    fun rank(state: TrackingState, candidates: List<Candidate3>): PlaceDecision {
        val photoVectors = state.items as List<FloatArray>
        val points = state.tags as List<VisitPoint>
        val zero = 0.0
        val weights = model.weights
        val policy = model.policy
        // Candidates whose rules mark them amenity are dropped before scoring, and every later
        // count, rank and empty check uses this filtered list.
        val gated = candidates.filter { !place.rulesFor(it.poi).amenity }
        // Floored at 1 so the ratios below never divide by zero; with count 0 and two points, the
        // unseen share is max(0, 1 - 2) / 1 = 0.
        val sightings = max(state.count, 1)
        val distances = points.map { it.distance }
        val sortedDistances = distances.sorted()
        // Falls back to state.minX when there are no points; for example, distances 10, 40, 20, 30
        // sort to 10, 20, 30, 40 and give (20 + 30) / 2 = 25.
        val median = when {
            sortedDistances.isEmpty() -> state.minX
            sortedDistances.size % 2 == 1 -> sortedDistances[sortedDistances.size / 2]
            else -> (sortedDistances[sortedDistances.size / 2 - 1] + sortedDistances[sortedDistances.size / 2]) / 2
        }
        // Only state.groups entries with non-empty normalized text are kept, and every name match
        // below compares against this list.
        val identifying = (state.groups as List<String>).filterTo(ArrayList()) { AppUtils.normalizeText(it).length > 0 }
        val textTokenCount = identifying.sumOf { AppUtils.filterTokens(AppUtils.tokenize(it)).size }
        // Each candidate starts from a copy of these visit-level values, so they are equal across
        // all rows. The median and state.total are floored at 0 before ln1p. The zero-distance
        // share counts points at 0 m or less, so 1 of 4 points gives 0.25.
        val base = hashMapOf(
            "c64e87721a508341" to ln1p(max(median, 0.0)),
            "7a37e040a97602d6" to zero,
            "f05e92ed42675af7" to
                if (distances.isEmpty()) 0.0 else distances.count { it <= 0.0 }.toDouble() / distances.size,
            "5dcfcdfc123eec01" to max(0, sightings - points.size) / sightings.toDouble(),
            "12d3d6764d4f8580" to ln1p(max(state.total, 0.0)),
            "a3e594b5a7e8a12c" to ln1p(sightings.toDouble()),
            "7d750eb8bf32b143" to ln1p(gated.size.toDouble()),
            "cc536318f7fc21c8" to identifying.size / sightings.toDouble(),
            "31d2565ecd8f2d25" to ln1p(textTokenCount.toDouble()),
            "6d333bea820ed4c6" to if (identifying.isEmpty()) 1.0 else 0.0,
        )
        base["a83d5e121daa13ec"] = zero

        // First pass: features that depend on one candidate only.
        val scored = ArrayList<CandidateRow>(gated.size)
        for (candidate in gated) {
            val poi = candidate.poi
            val rawDistance = candidate.distanceMeters
            val name = poi.name
            val rule = place.rulesFor(poi)
            // The rule's pin allowance is subtracted and the result floored at 0, so 80 m raw with
            // a 50 m allowance scores as 30 m, and 40 m raw as 0.
            val distance = max(0.0, rawDistance - rule.pinAllowanceMeters)
            // Applies the same allowance to each visit point's distance from the POI; with no
            // points this list is empty and the values below fall back to the candidate distance.
            val clusterDistances = points.map { point ->
                max(0.0, AppUtils.distanceMeters(point.latitude, point.longitude, poi.latitude, poi.longitude) - rule.pinAllowanceMeters)
            }
            // The row is built from the raw distance, not the allowance-reduced one.
            val row = CandidateRow(poi, rawDistance)
            // HashMap(base) makes a copy, so keys set for this candidate never reach base or any
            // other row.
            val local = HashMap(base)
            local["01d854a5f42edb1b"] = ln1p(distance)
            local["bd199121f3c00561"] = ln1p(clusterDistances.minOrNull() ?: distance)
            local["7584aa4a93059153"] =
                ln1p(if (clusterDistances.isEmpty()) distance else clusterDistances.sum() / clusterDistances.size)
            // The median is floored at 1 m so this never divides by zero; 30 m against a 10 m
            // median gives ln1p(3).
            local["ec56e17b7b0ed171"] = ln1p(distance / max(median, 1.0))

            val tokens = AppUtils.filterTokens(AppUtils.tokenize(name))
            val nameMatch = AppUtils.computeMatchScores(listOf(name), identifying, sightings)
            val poiTextTokens = poi.commonNames + poi.alternates
            // A POI with no common or alternate names gets a default OCRNameMatch instead of a
            // comparison.
            val categoryMatch = if (poiTextTokens.isEmpty()) OCRNameMatch() else
                AppUtils.computeMatchScores(poiTextTokens, identifying, sightings)
            local["9dbf2762a59eb0b5"] = nameMatch.tokenRecall
            local["518b2f8e73e12661"] = nameMatch.bestRecall
            local["701abb40857f500d"] = nameMatch.wholeLineMatch
            local["ef4d4245cf5db8f2"] = nameMatch.bestSimilarity
            local["aabcfe2c66a39e12"] = nameMatch.score
            local["364d1f1f9705f45a"] = categoryMatch.tokenRecall
            local["49effa78e43c3c36"] = categoryMatch.bestSimilarity
            local["21e63370ef34104d"] = nameMatch.exactMatch
            local["5508fda00c54e8e2"] = ln1p(tokens.size.toDouble())
            local["4058b9dacd6b4a41"] = if (name.length == 0) 1.0 else 0.0
            local["b40e5aa1352cd6c3"] = ln1p(poiTextTokens.size.toDouble())
            local["44704a219f7da1d9"] = if ((poi.locality ?: "").length == 0) 1.0 else 0.0
            // textScore keeps the better of the name score and the names-list score, the latter
            // combined as if it had two tokens; the distance sort uses it to break ties.
            row.textScore = max(
                AppUtils.combineScore(nameMatch, tokens.size),
                if (poiTextTokens.isEmpty()) 0.0 else AppUtils.combineScore(categoryMatch, 2),
            )

            // Category vector: try the primary category first, then the last listed one.
            val chain = poi.chainId()
            // The fallback lookup below uses fineCategory or the last hierarchy entry, and it runs
            // only when this one yields null. If both are null, only the missing flag is set and
            // the stats keys stay absent.
            val primaryCategory = poi.basicCategory ?: poi.hierarchy.firstOrNull()
            var match = AppUtils.similarityStats(lookupVector(primaryCategory), photoVectors)
            if (match == null) {
                val leafCategory = poi.fineCategory ?: poi.hierarchy.reversed().firstOrNull()
                match = AppUtils.similarityStats(lookupVector(leafCategory), photoVectors)
            }
            local["760e7a8f97a7706e"] = if (chain == null) 1.0 else 0.0
            local["d5207c1f51406e00"] = if (match == null) 1.0 else 0.0
            // The two flags are complementary, so exactly one of them is 1 in each row.
            local["cc27ddf682725e71"] = if (match == null) 0.0 else 1.0
            // A key left unset adds nothing to the logit, the same as a value equal to its mean.
            if (match != null) {
                local["02e430f725a23017"] = match.max
                local["a945c99fb640d4ff"] = match.mean
                local["0fbdc8ffcc306408"] = match.min
                local["f5382466b802582a"] = match.stdDev
                row.vectorScore = match.max
            }

            // Name vector, cached per normalized name.
            val normalizedName = AppUtils.normalizeText(name)
            var nameVector: FloatArray? = null
            if (normalizedName.length != 0) {
                // The lock covers only the map access, not vectorLoader, so two calls can load the
                // same name at once; the later write then wins.
                cacheLock.lock()
                try {
                    nameVector = vectorCache[normalizedName]
                } finally {
                    cacheLock.unlock()
                }
                if (nameVector == null) {
                    // A null result is not cached, so that name is loaded again on the next call.
                    nameVector = vectorLoader.invoke(normalizedName) as FloatArray?
                    if (nameVector != null) {
                        cacheLock.lock()
                        try {
                            // Keeps the cache bounded by dropping it whole once it grows too large.
                            if (vectorCache.size > 4000) {
                                vectorCache.clear()
                            }
                            // Because the size check comes first, the map can hold 4001 entries;
                            // the next new name then clears it and leaves 1.
                            vectorCache[normalizedName] = nameVector
                        } finally {
                            cacheLock.unlock()
                        }
                    }
                }
            }
            // Uses the same flag-and-stats pattern as the category vector, applied to the name
            // vector.
            val nameVectorMatch = AppUtils.similarityStats(nameVector, photoVectors)
            local["6ea84fc71408fd0a"] = if (nameVectorMatch == null) 1.0 else 0.0
            local["438c999a7abb9b8e"] = if (nameVectorMatch == null) 0.0 else 1.0
            if (nameVectorMatch != null) {
                local["2779ff0f9d006c34"] = nameVectorMatch.max
                local["3b059cba7d2aab40"] = nameVectorMatch.mean
                local["4d83260b9528a4ff"] = nameVectorMatch.min
                local["bf1b75b8d2959a9f"] = nameVectorMatch.stdDev
            }
            local["323824b912e975ca"] = zero
            local["b6b64be6b269268c"] = zero

            // Age of the POI in days, from the first ten code points of its creation date.
            val now: Instant = state.timestamp
            val opened = poi.dateRefreshed
            var ageDays: Double? = null
            // Dates shorter than ten code points, or ones that fail to parse, leave the age key
            // unset; offsetByCodePoints avoids splitting a surrogate pair when cutting.
            if (opened != null && ValueCodec.codePointLength(opened) >= 10) {
                val day = opened.substring(0, opened.offsetByCodePoints(0, 10))
                val openedAt = DateTimes.parseInstant(day + "T00:00:00Z")
                if (openedAt != null) {
                    val seconds = (now.epochSecond - openedAt.epochSecond).toDouble()
                    // Adds whole seconds and the nanosecond difference, then divides by 86400, so
                    // 129600 s gives 1.5 days; a date later than state.timestamp is floored to 0.
                    ageDays = max(0.0, ((now.nano - openedAt.nano) / 1E09 + seconds) / 86400)
                }
            }
            if (ageDays != null) {
                local["1f837052a6c5f2ab"] = ln1p(ageDays)
            }
            row.features = local
            scored.add(row)
        }

        // Orders candidate indices by distance, breaking ties by the higher textScore; two rows at
        // 50 m with scores 0.4 and 0.7 order the 0.7 row first.
        val byDistance = scored.indices.sortedWith(
            compareBy<Int>({ scored[it].distance }, { -scored[it].textScore }),
        )

        // Second pass: features relative to the other candidates.
        val rankByScoredIndex = IntArray(scored.size)
        // Inverts the ordering so each row can look up its own position.
        byDistance.forEachIndexed { position, index -> rankByScoredIndex[index] = position }
        for (index in scored.indices) {
            val row = scored[index]
            val others = scored.indices.filter { it != index }
            val poi = row.poi
            val features = HashMap(row.features)
            // Scales the position to 0..1: with 5 rows the nearest gets 0, the third 0.5 and the
            // farthest 1, while a lone row gets 0.
            features["ea276df41678361e"] =
                if (scored.size > 1) rankByScoredIndex[index].toDouble() / (scored.size - 1) else 0.0
            // Measures POI to POI, not from visit points; only other candidates within 100 m are
            // counted.
            val nearby = others.filter {
                AppUtils.distanceMeters(
                    poi.latitude,
                    poi.longitude,
                    scored[it].poi.latitude,
                    scored[it].poi.longitude,
                ) <= 100.0
            }
            features["f08ce9bd2ac9efdf"] = ln1p(nearby.size.toDouble())
            // Keys read from other rows here are all first-pass keys, which this loop never
            // changes, so results do not depend on loop order; with no other rows the fallback is
            // ln1p(300).
            val nearest = others.mapNotNull { scored[it].features["01d854a5f42edb1b"] }.minOrNull() ?: ln1p(300.0)
            features["f669f5001cb7ec07"] = nearest
            features["a517f1aa64081a80"] = nearest - (features["01d854a5f42edb1b"] ?: 0.0)
            // Because chainId returns null, this count is 0 and the stored value is ln1p(0) = 0.
            val sameChain = others.count {
                poi.chainId() != null && scored[it].poi.chainId() == poi.chainId()
            }
            features["610588bf14531d29"] = ln1p(sameChain.toDouble())
            // The next key holds this row's lead over the best other row, negative when another
            // matches better: 0.6 against 0.8 gives -0.2.
            val closeBest = others.mapNotNull { scored[it].features["ef4d4245cf5db8f2"] }.maxOrNull() ?: 0.0
            features["1c52cb7848d77ed8"] = closeBest
            features["aa268fd9adf06407"] = (features["ef4d4245cf5db8f2"] ?: 0.0) - closeBest
            // These keys exist only when this row has a category match; the difference also needs
            // a match on another row.
            val photoSimilarity = features["02e430f725a23017"]
            if (photoSimilarity != null) {
                val similar = others.mapNotNull { scored[it].features["02e430f725a23017"] }.maxOrNull()
                if (similar != null) {
                    features["2aa440ea35cf68ec"] = similar
                    features["011f094b3de8e5cd"] = photoSimilarity - similar
                }
                // Damps similarity by log distance, so 0.9 with ln1p(distance) = 2 gives 0.3.
                features["9bad3bc1e63f04fe"] = photoSimilarity / (1 + (features["01d854a5f42edb1b"] ?: 0.0))
            }
            features["b66ec2680893edb6"] =
                (features["ef4d4245cf5db8f2"] ?: 0.0) / (1 + (features["01d854a5f42edb1b"] ?: 0.0))
            scored[index].features = features
        }

        // Skips names a row lacks, then divides by temperature; a temperature below 1 spreads the
        // logits and sharpens the softmax.
        val raw = scored.map { row ->
            var sum = 0.0
            for ((i, featureName) in candidateFeatureNames.withIndex()) {
                val x = row.features[featureName] ?: continue
                sum += weights.candidateWeights[i].toDouble() * clampedZScore(
                    weights, x, weights.candidateMeans[i].toDouble(), weights.candidateScales[i].toDouble(),
                )
            }
            sum / weights.temperature
        }

        // Visit-level features that score the "none" option.
        val bestTextScores = scored.mapNotNullTo(ArrayList()) { it.features["ef4d4245cf5db8f2"] }
        val vectorScores = scored.mapNotNullTo(ArrayList()) { it.features["02e430f725a23017"] }
        val nameVectorScores = scored.mapNotNullTo(ArrayList()) { it.features["2779ff0f9d006c34"] }
        // Visit-level values for the none option: the candidate count, the smallest first-pass log
        // distance, the best recall and similarity with their margin, and the share of rows with
        // each vector match. With no rows, the extremes fall back to 0 and the empty flag is 1.
        val context = hashMapOf(
            "7d750eb8bf32b143" to ln1p(scored.size.toDouble()),
            "d0e2c123214c4c77" to if (scored.isNotEmpty()) 0.0 else 1.0,
            "13823d0c221ac50a" to (scored.mapNotNull { it.features["01d854a5f42edb1b"] }.minOrNull() ?: 0.0),
            "4e58d00e0fdf3566" to (scored.mapNotNull { it.features["9dbf2762a59eb0b5"] }.maxOrNull() ?: 0.0),
            "37d2a3b1e166d3ca" to (bestTextScores.maxOrNull() ?: 0.0),
            "831deb797af4b0fc" to topMargin(bestTextScores),
            "4de796f5596db2e0" to if (scored.isEmpty()) 0.0 else vectorScores.size.toDouble() / scored.size,
            "04f749486e1a3528" to if (scored.isEmpty()) 0.0 else nameVectorScores.size.toDouble() / scored.size,
            "49482d5391599ed1" to zero,
        )
        // Copies these base values so the none option sees the same visit-level numbers as the
        // candidate rows.
        for (key in listOf(
            "7a37e040a97602d6", "5dcfcdfc123eec01", "12d3d6764d4f8580",
            "a3e594b5a7e8a12c", "a83d5e121daa13ec", "cc536318f7fc21c8",
        )) {
            val value = base[key]
            if (value != null) {
                context[key] = value
            } else {
                context.remove(key)
            }
        }
        // The max and margin keys are set only when some row had a match; otherwise scoring skips
        // them.
        if (vectorScores.isNotEmpty()) {
            context["acc5fb0892a46b17"] = vectorScores.max()
            context["a458bc66a4ddcc6b"] = topMargin(vectorScores)
        }
        if (nameVectorScores.isNotEmpty()) {
            context["5d4a2cfbb79a8c4e"] = nameVectorScores.max()
            context["b33041b9a8295398"] = topMargin(nameVectorScores)
        }

        // The bias is added after dividing by temperature, so it shifts the none logit unscaled.
        var noneScore = weights.contextIntercept
        for ((i, featureName) in contextFeatureNames.withIndex()) {
            val x = context[featureName] ?: continue
            noneScore += weights.contextWeights[i].toDouble() * clampedZScore(
                weights, x, weights.contextMeans[i].toDouble(), weights.contextScales[i].toDouble(),
            )
        }
        val noneLogit = policy.noneBias + noneScore / weights.temperature
        // With no rows left, none gets probability 1 and the context map is still returned.
        if (scored.isEmpty()) return PlaceDecision(null, "none", 1.0, emptyList(), context)

        // Subtracting the largest logit, none included, keeps exp from overflowing without
        // changing the ratios. Logits 2 and 1 with none at 0 give 1, 0.368 and 0.135, so the top
        // row gets about 0.665.
        val normalizerMaximum = max(raw.maxOrNull() ?: 0.0, noneLogit)
        val exps = raw.map { exp(it - normalizerMaximum) }
        val exp0 = exp(noneLogit - normalizerMaximum)
        val denom = exps.sum() + exp0
        val probabilities = scored.indices.map { index ->
            val row = scored[index]
            ScoredPoi(row.poi, row.distance, exps[index] / denom, row.vectorScore, row.textScore, row.features)
        }
        // sortedWith is stable, so candidates with equal probability keep their filtered order.
        val sorted = probabilities.sortedWith(compareBy { -it.probability })
        val noneProbability = exp0 / denom

        // A strong text match close by overrides the model.
        val ocrCandidate = sorted
            .filter { it.ocrMatch >= 0.9 && it.distanceMeters <= 200.0 }
            .minWithOrNull(compareBy<ScoredPoi>({ -it.ocrMatch }, { it.distanceMeters }))
        // Among rows with ocrMatch of at least 0.9 within 200 m, the highest ocrMatch wins, then
        // the nearer one; this ignores the probabilities and autoAssign.
        if (ocrCandidate != null) {
            return PlaceDecision(ocrCandidate, "ocr_override", noneProbability, sorted, context)
        }

        val top = sorted.firstOrNull()
        if (policy.autoAssign && top != null) {
            // A lone candidate is compared with 0. With minProbability 0.5 and minMargin 0.2, a
            // top of 0.55 over 0.30 is assigned, but 0.55 over 0.40 is not.
            val runnerUpProbability = if (sorted.size > 1) sorted[1].probability else 0.0
            if (top.probability >= policy.minProbability && top.probability - runnerUpProbability >= policy.minMargin) {
                return PlaceDecision(top, "model", noneProbability, sorted, context)
            }
            return PlaceDecision(null, "none", noneProbability, sorted, context)
        }
        return PlaceDecision(null, "none", noneProbability, sorted, context)
    }

    companion object {
        /** Candidate feature keys this build computes. */
        @JvmField
        val CANDIDATE_FEATURE_KEYS: Set<String> = setOf(
            "01d854a5f42edb1b", "bd199121f3c00561", "7584aa4a93059153",
            "ec56e17b7b0ed171", "c64e87721a508341", "7a37e040a97602d6", "f05e92ed42675af7", "5dcfcdfc123eec01",
            "12d3d6764d4f8580", "a3e594b5a7e8a12c", "7d750eb8bf32b143", "9dbf2762a59eb0b5", "518b2f8e73e12661",
            "701abb40857f500d", "ef4d4245cf5db8f2", "aabcfe2c66a39e12", "364d1f1f9705f45a", "49effa78e43c3c36",
            "21e63370ef34104d", "cc536318f7fc21c8", "31d2565ecd8f2d25", "5508fda00c54e8e2", "02e430f725a23017",
            "a945c99fb640d4ff", "0fbdc8ffcc306408", "f5382466b802582a", "d5207c1f51406e00", "760e7a8f97a7706e",
            "4058b9dacd6b4a41", "ea276df41678361e", "f08ce9bd2ac9efdf", "f669f5001cb7ec07", "610588bf14531d29",
            "1c52cb7848d77ed8", "2aa440ea35cf68ec", "aa268fd9adf06407", "011f094b3de8e5cd", "a517f1aa64081a80",
            "b66ec2680893edb6", "9bad3bc1e63f04fe", "b40e5aa1352cd6c3", "44704a219f7da1d9", "6d333bea820ed4c6",
            "cc27ddf682725e71", "2779ff0f9d006c34", "3b059cba7d2aab40", "4d83260b9528a4ff", "bf1b75b8d2959a9f",
            "323824b912e975ca", "b6b64be6b269268c", "6ea84fc71408fd0a", "438c999a7abb9b8e", "1f837052a6c5f2ab",
        )

        /** Visit-level feature keys this build computes for the "none" option. */
        @JvmField
        val CONTEXT_FEATURE_KEYS: Set<String> = setOf(
            "7d750eb8bf32b143", "d0e2c123214c4c77", "13823d0c221ac50a",
            "4e58d00e0fdf3566", "37d2a3b1e166d3ca", "acc5fb0892a46b17", "831deb797af4b0fc", "a458bc66a4ddcc6b",
            "4de796f5596db2e0", "7a37e040a97602d6", "5dcfcdfc123eec01", "12d3d6764d4f8580", "a3e594b5a7e8a12c",
            "a83d5e121daa13ec", "cc536318f7fc21c8", "5d4a2cfbb79a8c4e", "b33041b9a8295398", "04f749486e1a3528",
            "49482d5391599ed1",
        )

        /** The chain a POI belongs to; the place data carries no chain, so this is always null. */
        @JvmStatic
        fun PointOfInterest.chainId(): String? = null

        /** Standardizes a value and clips it to the model's limit. */
        @JvmStatic
        fun clampedZScore(weights: DecisionWeights, value: Double, mean: Double, scale: Double): Double {
            // Any scale below 1e-9, zero and negatives included, becomes 1e-9. Value 5, mean 2,
            // scale 1.5 and clip 1.5 give z = 2, which is returned as 1.5.
            val z = (value - mean) / max(scale, 1e-09)
            val limit = weights.clip
            // Double.compareTo orders NaN above every value, so a NaN z passes the lower check and
            // comes back as limit.
            val lower = if (z.compareTo(-limit) < 0) -limit else z
            return if (lower.compareTo(limit) > 0) limit else lower
        }

        /** Difference between the largest and second largest value, or 0 with fewer than two. */
        @JvmStatic
        fun topMargin(values: ArrayList<Double>): Double {
            // Sorts a new list in descending order and leaves the input unchanged; 0.9, 0.4, 0.7
            // give 0.9 - 0.7 = 0.2.
            val sorted = values.sortedWith(reverseOrder())
            if (sorted.size >= 2) {
                return sorted[0] - sorted[1]
            }
            return 0.0
        }
    }
}
