/*
 * Runs photo searches over a local index and builds the filter chips for the search screen.
 * `search` has three stages. It first rewrites the query into a `SearchPlan` by stripping media,
 * favourite, time, group, cuisine and place phrases. `fetchAssets` then turns the plan into one
 * SQL candidate query. Any leftover text is scored by CLIP similarity (`rankCandidates`), label
 * matches (`labelScores`), OCR matches (`textMatches`) and visit names or categories, and the
 * scores are merged per asset into `ThresholdConfig` entries. Near-duplicate groups are then
 * collapsed before sorting and paging. `buildSuggestions` works on its own, reading facet counts
 * and the newest assets for each facet from the same database.
 */
package app.intelligence

import app.memory.search.PhotoSearchEngine
import app.memory.search.PlaceCategoryClassifier
import app.intelligence.AppUtils.foldCase
import app.intelligence.ValueCodec.codePointLength
import kotlinx.serialization.builtins.MapSerializer
import resources.ResourceLoader
import kotlinx.serialization.builtins.serializer
import java.io.File
import java.nio.Buffer
import java.time.Instant
import java.time.ZoneId
import kotlin.concurrent.withLock
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln

/** Photo search: turns a query into structured filters, narrows the candidates in SQL and ranks
 *  what is left by CLIP similarity, label, OCR text and visit signals. */
@Suppress("TooManyFunctions")
internal class SearchEngine(
    val context: PhotoSearchEngine,
    val index: MLPipeline,
    placeIndex: PlaceIndex,
    val clip: PlaceCategoryClassifier,
) {
    /**
     * Within the shown code its `source` is read only in `fetchAssets`, to reach the database that
     * resolves merged people and their faces.
     */
    val personLinks = MediaMetadataCache(context)
    /**
     * Supplies the places, cuisine and place-category lookups that `search` uses while rewriting
     * the query.
     */
    val placeResolver = QueryVocabulary(context, placeIndex, index.matcher.cuisineNames)
    /**
     * Minimum dense-pass probability for an asset to enter the results on similarity alone; it is
     * the model's own threshold, or 0.21 when no model is in use.
     */
    val threshold: Double
    /**
     * Null when loading fails or when the loaded model's version does not name the installed
     * prompt pack, so `rankCandidates` then falls back to its fixed sigmoid.
     */
    val model: RelevanceModel?

    /** For each concept, the concepts whose parent lists include it. */
    val assetsByLabel: ArrayList<ArrayList<Int>>

    init {
        // Any failure while reading or building the model is absorbed here and simply leaves the
        // model unset.
        val loaded = runCatching { RelevanceModel(ResourceLoader { index.assets.readAssetBytes(it) }) }.getOrNull()
        // The model is only used when it was trained against the installed prompt bank.
        model =
            if (loaded?.version == "${index.labelPrompts.packId}/csls-object-prompt-bank-k10-v1") loaded else null
        threshold = model?.threshold ?: 0.21

        // Builds a reverse parent index with one list per concept. For example, if concept 5 lists
        // parents [2, 7], then 5 is appended to lists 2 and 7. Only direct parents are recorded,
        // so each list holds exactly one level of children.
        val catalog = index.promptCatalog
        val reverse =
            ArrayList<ArrayList<Int>>(catalog.concepts.size).also { list ->
                repeat(catalog.concepts.size) { list.add(ArrayList()) }
            }
        for ((position, parents) in catalog.parents.withIndex()) {
            for (parent in parents) {
                reverse[parent].add(position)
            }
        }
        assetsByLabel = reverse
    }

    /** Asset ids returned by a facet query, in the query's order. */
    fun queryAssetIds(sql: String, args: List<Any?>): ArrayList<String> =
        runCatching { context.owner.queryList(sql, args) }
            .getOrDefault(emptyList())
            .mapNotNullTo(ArrayList()) { row -> row.field("asset_id").asString() }

    /** Concept ids whose names match the text or, for multi-word text, one of its longer words;
     *  each match also brings in the concepts listed under it. */
    fun matchLabels(text: String): HashSet<String> {
        val catalog = index.promptCatalog
        val out = HashSet<Int>()
        val words = AppUtils.tokenize(text)
        // The whole text is always tried as a term. For multi-word text, its words of three or
        // more code points that are not stop words are tried as well; for example, "red sports
        // car" tries the whole phrase, then "red", "sports" and "car".
        val terms = arrayListOf(text)
        if (words.size > 1) {
            terms.addAll(words.filter { codePointLength(it) >= 3 && it !in QueryParser.stopWords })
        }
        for (term in terms) {
            for (concept in catalog.lookup(term)) {
                out.add(concept)
                // Each matched concept also pulls in its direct children from `assetsByLabel`, but
                // not grandchildren.
                out.addAll(assetsByLabel[concept])
            }
        }
        // Internal concept positions are converted to catalog ids, because `label_index` is keyed
        // by those ids.
        return out.mapTo(HashSet()) { catalog.concepts[it].id }
    }

    /** (best probability, food-source hit) per asset for the labels matching the query. */
    fun labelScores(query: String): Map<String, LabelMatch> {
        val ids = matchLabels(query)
        if (ids.isEmpty()) return emptyMap()
        val out = HashMap<String, LabelMatch>()
        // One `?` per concept id keeps the ids as bound arguments. The set passed in below has the
        // same size, so placeholders and arguments line up, although in the set's iteration order.
        val placeholders = ids.joinToString(",", transform = { "?" })
        val rows =
            runCatching {
                // Grouping by asset keeps only its strongest probability across all matched
                // concepts. The dish flag is 1 when any matching row's source starts with `food-`.
                // A query failure yields no rows and therefore an empty map.
                context.owner.queryList(
                    """
                    SELECT asset_id, MAX(probability) AS p, MAX(CASE WHEN source LIKE 'food-%' THEN 1 ELSE 0 END) AS dish
                    FROM label_index WHERE concept_id IN ($placeholders) GROUP BY asset_id
                    """.trimIndent(),
                    ids.toList(),
                )
            }.getOrDefault(emptyList())
        for (row in rows) {
            val asset = row.field("asset_id").asString() ?: continue
            // Assets whose aggregated probability is null are dropped rather than scored as zero.
            val p = row.double("p") ?: continue
            out[asset] = LabelMatch(p, row.field("dish").asInt() == 1)
        }
        return out
    }

    /** One CLIP text embedding per query variant: the bare words and "a photo of" phrasing. */
    fun textEmbeddings(query: String): ArrayList<FloatArray> =
        listOf(query, "a photo of $query")
            .mapNotNullTo(ArrayList()) { variant ->
                runCatching { index.textEncoder.embed(variant) }.getOrNull()
            }

    /** OCR text matches among the given assets: every query term must appear exactly (folded) or,
     *  for terms of five or more letters, within a small edit distance. */
    fun textMatches(query: String, floor: Set<String>): Map<String, TextMatch> {
        val db = context.owner
        val terms =
            AppUtils.tokenize(query).filter { codePointLength(it) >= 2 && it !in QueryParser.stopWords }
        // When every word is a stop word or a single character, there is nothing to match and no
        // database work is done.
        if (terms.isEmpty()) return emptyMap()
        val out = HashMap<String, TextMatch>()
        // Each term becomes a prefix query joined by OR. For example, terms [cafe, menu] give
        // `cafe* OR menu*`, so the full-text pass is a loose pre-filter and the checks below
        // decide the actual match.
        val expression = terms.joinToString(" OR ", transform = { "$it*" })
        val scan =
            runCatching {
                db.queryList(
                    "SELECT s.asset_id, s.text FROM search_text_fts f JOIN search_text s ON s.asset_id = f.asset_id WHERE search_text_fts MATCH ? LIMIT 2000",
                    listOf(expression),
                )
            }.getOrDefault(emptyList()).toMutableList()
        // Long terms may only match fuzzily, which full-text search can't find: scan everything then.
        if (terms.any { codePointLength(it) >= 5 } || scan.isEmpty()) {
            // The full scan is appended to the FTS rows, so an asset can appear twice in `scan`;
            // `seen` keeps only its first row.
            scan.addAll(
                runCatching {
                    db.queryList("SELECT asset_id, text FROM search_text LIMIT 20000", emptyList())
                }.getOrDefault(emptyList()),
            )
        }
        val seen = HashSet<String>()
        for (row in scan) {
            val asset = row.field("asset_id").asString() ?: continue
            // Assets outside `floor` are ignored here, which is why callers pass the candidate
            // set; the results therefore need no further filtering.
            if (asset !in floor || !seen.add(asset)) continue
            val text = row.field("text").asString() ?: continue
            // Both folded and unfolded forms are kept. Exact checks use the folded set, while
            // fuzzy checks compare the raw words against the raw term.
            val textWords = AppUtils.tokenize(text)
            val words = HashSet<String>()
            for (word in textWords) {
                words.add(AppUtils.normalizeText(word))
            }
            var exact = 0
            var fuzzy = 0
            var best: String? = null
            // Every term has to be satisfied for the asset to count. Terms shorter than five code
            // points can only match exactly, so one missing short word rejects the asset.
            for (term in terms) {
                val folded = AppUtils.normalizeText(term)
                val length = codePointLength(term)
                if (folded in words) {
                    exact++
                    if (best == null) best = term
                    continue
                }
                if (length >= 5) {
                    // The edit budget is 1 for terms of 5–8 code points and 2 for 9 or more. For
                    // example, "restaurnat" matches "restaurant" at distance 2, because the
                    // swapped letters cost two substitutions.
                    val budget = if (length >= 9) 2 else 1
                    var hit: String? = null
                    for (word in textWords) {
                        // A length difference larger than the budget already forces the distance
                        // over the budget, so such words are skipped before any table is built.
                        if (abs(codePointLength(word) - length) > budget) continue
                        val wordPoints = word.codePoints().toArray()
                        val termPoints = term.codePoints().toArray()
                        // Levenshtein distance over code points, cut off once it exceeds the budget.
                        val distance =
                            run {
                                if (abs(wordPoints.size - termPoints.size) > budget) return@run budget + 1
                                if (wordPoints.isEmpty()) return@run termPoints.size
                                if (termPoints.isEmpty()) return@run wordPoints.size
                                // A two-row Levenshtein table: `previous` holds the row for the
                                // previous word prefix, and the arrays are swapped after each row
                                // instead of being reallocated.
                                var previous = IntArray(termPoints.size + 1) { it }
                                var current = IntArray(termPoints.size + 1)
                                for (i in 1..wordPoints.size) {
                                    current[0] = i
                                    var rowMin = i
                                    for (j in 1..termPoints.size) {
                                        val cost = if (wordPoints[i - 1] == termPoints[j - 1]) 0 else 1
                                        current[j] =
                                            Math.min(previous[j] + 1, Math.min(current[j - 1] + 1, previous[j - 1] + cost))
                                        rowMin = Math.min(rowMin, current[j])
                                    }
                                    // The minimum of a row never decreases in later rows, so once
                                    // it passes the budget the final distance must as well. The
                                    // code returns budget + 1 so the caller simply sees a miss.
                                    if (rowMin > budget) return@run budget + 1
                                    val swap = previous
                                    previous = current
                                    current = swap
                                }
                                previous[termPoints.size]
                            }
                        if (distance <= budget) {
                            hit = word
                            break
                        }
                    }
                    if (hit != null) {
                        fuzzy++
                        if (best == null) best = hit
                    }
                }
            }
            // Exact and fuzzy hits together must cover every term. An OCR text matching only some
            // of the query words yields no entry for that asset.
            if (exact + fuzzy != terms.size) continue
            // All-exact matches score 0.92. Any fuzzy term caps the match at 0.75, so exact OCR
            // hits rank above approximate ones when scores are merged later.
            val score = if (fuzzy == 0) 0.92 else 0.75
            val target = best
            val line =
                if (target != null) {
                    // The snippet is the first OCR line containing the first matched word,
                    // compared in folded form. With no such line, the first 80 characters of the
                    // whole text are used, and either result is then capped at 120 characters.
                    splitOn(text) { it == '\n' }
                        .firstOrNull { AppUtils.normalizeText(it).contains(AppUtils.normalizeText(target)) }
                } else {
                    null
                }
            val detail = line ?: ellipsize(80, text)
            out[asset] = TextMatch(ellipsize(120, detail), score)
        }
        return out
    }

    /** Max cosine over the query variants for every indexed asset, turned into a relevance
     *  probability by the calibrated model or, without one, by a fixed sigmoid over the lift
     *  above the neutral baseline. */
    fun rankCandidates(
        embeddings: List<FloatArray>,
        labelMatches: Map<String, LabelMatch>,
        textMatches: Set<String>,
    ): ItemResult? {
        // No embeddings means both query variants failed to encode; the caller then scores on
        // labels, text and visits only.
        if (embeddings.isEmpty()) return null
        var best = FloatArray(0)
        var baseline = FloatArray(0)
        var ids: List<String> = emptyList()
        for (embedding in embeddings) {
            val store = context.store
            val (found, scores, neutral) =
                store.lock.withLock {
                    val buffer = store.mappedVectors
                    if (buffer != null && store.assetIds.isNotEmpty()) {
                        val count = store.assetIds.size
                        val similarities = FloatArray(count)
                        // Scratch space for one batch: 1024 rows × 1536 bytes = 1,572,864 bytes.
                        // The last batch may fill only part of it.
                        val chunk = ByteArray(1572864)
                        val halfFloats = HalfFloats.halfToFloatTable
                        // `duplicate()` gives this loop its own position on the same mapped bytes,
                        // so moving it does not disturb other readers of the shared buffer.
                        val view = buffer.duplicate()
                        // Vectors are 768 half floats (1536 bytes), read 1024 at a time.
                        var start = 0
                        while (start < count) {
                            val n = Math.min(1024, count - start)
                            (view as Buffer).position(start * 1536)
                            view.get(chunk, 0, n * 1536)
                            for (row in 0 until n) {
                                val base = row * 1536
                                var dot = 0.0f
                                for (k in 0 until 768) {
                                    val at = k * 2 + base
                                    // Each element is two bytes, low byte first. The two bytes
                                    // form a 16-bit pattern that indexes the half-float conversion
                                    // table, and the decoded value is multiplied into a plain dot
                                    // product with the query vector.
                                    dot = halfFloats[(chunk[at].toInt() and 0xff) or ((chunk[at + 1].toInt() and 0xff) shl 8)] *
                                        embedding[k] + dot
                                }
                                similarities[start + row] = dot
                            }
                            start += n
                        }
                        Triple(store.assetIds.toList(), similarities, store.hubness.copyOf())
                    } else {
                        Triple(emptyList<String>(), FloatArray(0), FloatArray(0))
                    }
                }
            // Ids and baseline are taken from the last variant's snapshot, while `best` keeps,
            // element by element, the highest similarity over all variants.
            ids = found
            baseline = neutral
            if (best.isEmpty()) {
                best = scores
            } else {
                for (k in best.indices) {
                    if (scores[k] > best[k]) best[k] = scores[k]
                }
            }
        }
        if (ids.isEmpty()) return null

        // Positions are flagged only for assets with a label or OCR hit. The model reads these
        // flags as 0/1 features, and every other position counts as all-false.
        val flags = HashMap<Int, MatchFlags>()
        if (labelMatches.isNotEmpty() || textMatches.isNotEmpty()) {
            for ((position, id) in ids.withIndex()) {
                val label = labelMatches[id]
                val text = id in textMatches
                if (label != null || text) {
                    flags[position] = MatchFlags(label != null, label?.dish ?: false, text)
                }
            }
        }

        val model = this.model
        var predictions: ArrayList<Scored>? = null
        if (model != null) {
            val length = best.size
            // The model is used only with at least 12 assets and a baseline for each of them.
            // Otherwise the code drops to the fixed sigmoid below.
            if (length >= 12 && baseline.size == length) {
                // Similarities are scaled by 100, and lift is the scaled similarity minus the
                // scaled baseline. For example, 0.31 against a baseline of 0.27 gives raw 31 and
                // lift 4.
                val raw = DoubleArray(length) { 100.0 * best[it] }
                val lift = DoubleArray(length) { raw[it] - 100.0 * baseline[it] }
                val rawStats = meanAndDeviation(raw)
                val rawMean = rawStats.mean
                val rawDeviation = rawStats.deviation
                val liftStats = meanAndDeviation(lift)
                val liftMean = liftStats.mean
                val liftDeviation = liftStats.deviation
                // With near-zero spread the z-scores and standardized lift would divide by almost
                // nothing, so the whole model pass is skipped.
                if (rawDeviation > 1e-06 && liftDeviation > 1e-06) {
                    val z = DoubleArray(length) { (raw[it] - rawMean) / rawDeviation }
                    val topZ = peak(z) ?: 0.0
                    val topRaw = peak(raw) ?: 0.0
                    // 1-based rank of every asset by raw similarity, best first.
                    val ranks = IntArray(length)
                    var rank = 0
                    // Sorting positions by descending raw similarity gives 1-based ranks, with
                    // ties kept in index order. Rank 1 of 100 becomes ln(0.01) ≈ −4.6 in the
                    // feature map.
                    for (position in (0 until length).sortedWith { x, y -> raw[y].compareTo(raw[x]) }) {
                        rank++
                        ranks[position] = rank
                    }
                    val out = ArrayList<Scored>(length)
                    for (position in 0 until length) {
                        val flag = flags[position] ?: MatchFlags(false, false, false)
                        // The feature values are raw similarity, its z-score, standardized lift,
                        // the gap to the top z, the spread and mean of the raw scores, log rank,
                        // closeness to the top raw score, and the three match flags.
                        val features =
                            mapOf(
                                "3fac819678a91251" to raw[position],
                                "25e92817cec0da5d" to z[position],
                                "f7bd0d05fec44ff7" to (lift[position] - liftMean) / liftDeviation,
                                "c9c103da6293ccfa" to topZ - z[position],
                                "6a01ce214b9f342d" to rawDeviation,
                                "aea852c5b366b498" to rawMean / 10,
                                "d4ddf0729ccd1c81" to ln(ranks[position].toDouble() / length),
                                "33d8fca49335e2af" to 100 - (topRaw - raw[position]),
                                "b11c1c6c3d5a21fe" to if (flag.label) 1.0 else 0.0,
                                "974bb37510bb4fea" to if (flag.dish) 1.0 else 0.0,
                                "289a593a780e87a6" to if (flag.text) 1.0 else 0.0,
                            )
                        // The logit is the intercept plus each feature's offset from its bias,
                        // times its weight, divided by its scale. The scale is floored at 1e-9 so
                        // it is never zero, and model features missing from the map are skipped.
                        var logit = model.intercept
                        for ((k, feature) in model.featureNames.withIndex()) {
                            val value = features[feature] ?: continue
                            logit += (value - model.featureBiases[k]) * model.featureWeights[k] / model.featureScales[k].coerceAtLeast(1e-09)
                        }
                        // The logistic function turns the logit into a probability: a logit of 0
                        // gives 0.5 and a logit of 2 gives about 0.88.
                        out.add(Scored(1.0 / (exp(-logit) + 1.0), features))
                    }
                    predictions = out
                }
            }
        }
        if (predictions != null) {
            val probabilities = DoubleArray(predictions.size) { predictions[it].probability }
            return ItemResult(ids, best, baseline, probabilities)
        }
        // Fallback sigmoid centred where similarity sits 0.01 below the baseline, with slope
        // 1/0.004. A lift of −0.01 gives 0.5, and a lift of 0 gives 1/(1+e^−2.5) ≈ 0.92.
        val probabilities =
            DoubleArray(best.size) { 1.0 / (exp(-((best[it] - baseline[it] - -0.01) / 0.004)) + 1.0) }
        return ItemResult(ids, best, baseline, probabilities)
    }

    /** Candidate assets for the plan's structured filters, narrowed to the given people if any. */
    fun fetchAssets(
        plan: SearchPlan,
        people: List<Int>,
        hideSensitive: Boolean,
    ): List<Candidate2> {
        // A place that is known but absent from the library cannot match any photo, so the search
        // returns nothing without querying.
        if (plan.unknownPlace != null) return emptyList()
        val where = ArrayList<String>()
        val args = ArrayList<Any?>()

        // Media kinds are written into the SQL as quoted literals taken from the enum values
        // rather than as bound arguments. Sorting them makes the clause text the same regardless
        // of set order.
        if (plan.includeKinds.isNotEmpty()) {
            val types = plan.includeKinds.map { "'${it.value}'" }.sorted().joinToString(",")
            where.add("a.media_type IN ($types)")
        }
        if (plan.excludeKinds.isNotEmpty()) {
            val types = plan.excludeKinds.map { "'${it.value}'" }.sorted().joinToString(",")
            where.add("a.media_type NOT IN ($types)")
        }
        // A null `selfie` adds no clause. A missing `is_selfie` value counts as not a selfie in
        // both directions.
        plan.selfie?.let {
            where.add(if (it) "IFNULL(a.is_selfie, 0) = 1" else "IFNULL(a.is_selfie, 0) = 0")
        }
        if (plan.favoritesOnly) where.add("a.favorite = 1")
        // Ranges are OR-ed together, and each contributes its start and end arguments in the same
        // order as its `BETWEEN ? AND ?`.
        if (plan.dayRanges.isNotEmpty()) {
            val terms = plan.dayRanges.joinToString(" OR ", transform = { "d.day BETWEEN ? AND ?" })
            where.add("($terms)")
            for (range in plan.dayRanges) {
                args.add(range.start)
                args.add(range.end)
            }
        }
        // Nearby matches are allowed only when the plan asked for them; otherwise only assigned
        // place photos qualify.
        if (plan.placeIDs.isNotEmpty()) {
            val modeClause =
                if (plan.placeIncludesNearby) "'assigned','nearby'" else "'assigned'"
            where.add(
                "a.asset_id IN (SELECT asset_id FROM place_photos " +
                    "WHERE kind IN (" + modeClause + ") AND place_id IN (" +
                    plan.placeIDs.joinToString(",", transform = { "?" }) + "))",
            )
            args.addAll(plan.placeIDs)
        }
        if (plan.cuisineIDs.isNotEmpty()) {
            val cuisines = plan.cuisineIDs.joinToString(",", transform = { "?" })
            where.add(
                """
                (a.asset_id IN (SELECT asset_id FROM food_photo_cuisines WHERE cuisine_id IN ($cuisines))
                 OR a.asset_id IN (SELECT m.asset_id FROM visit_members m JOIN visit_cuisines c ON c.visit_id = m.visit_id WHERE c.cuisine_id IN ($cuisines)))
                """.trimIndent(),
            )
            // The cuisine placeholders appear twice in the clause, once for food photos and once
            // for visit cuisines, so the ids are bound twice in that order.
            args.addAll(plan.cuisineIDs)
            args.addAll(plan.cuisineIDs)
        }
        // Group photos: at least two detected faces.
        if (plan.groupOfPeople) where.add("a.asset_id IN (SELECT asset_id FROM faces GROUP BY asset_id HAVING COUNT(*) >= 2)")
        if (hideSensitive) where.add("a.asset_id NOT IN (SELECT asset_id FROM sensitive_assets)")

        // Arguments were appended in the same order as their clauses, so the positional
        // placeholders line up. With no filters the query returns every asset.
        val whereClause = if (where.isEmpty()) "" else " WHERE " + where.joinToString(" AND ")
        val sql =
            "SELECT a.asset_id, a.created_at, a.media_type FROM assets a " +
                "LEFT JOIN asset_days d ON d.asset_id = a.asset_id" +
                whereClause
        // Because of the LEFT JOIN, an asset with several `asset_days` rows can appear more than
        // once. `search` keeps only the first record for each id.
        val rows =
            context.owner.queryList(sql, args).mapNotNull { row ->
                val id = row.field("asset_id").asString() ?: return@mapNotNull null
                val createdAt = row.field("created_at").asString()
                // A missing or unknown media type falls back to `photo`.
                val type = MediaKind.fromValue(row.field("media_type").asString() ?: "photo") ?: MediaKind.photo
                Candidate2().apply {
                    this.id = id
                    date = createdAt
                    kind = type
                }
            }

        // Every listed person must appear in the photo; merged people resolve to the person they were merged into.
        if (people.isNotEmpty()) {
            var matched: Set<String>? = null
            for (personId in people) {
                val db = (personLinks.source as PhotoSearchEngine).owner
                var person = personId
                // Follows the merge chain for at most 32 hops and stops at the first person with
                // no merge row. A chain that loops therefore ends after 32 steps rather than
                // running forever.
                for (step in 0 until 32) {
                    val next =
                        runCatching {
                            db.queryFirstValue("SELECT into_person FROM people_merged WHERE person = ?", listOf(person)).asInt()
                        }.getOrNull() ?: break
                    person = next
                }
                // Faces are looked up for the resolved person. Sensitive assets are excluded here
                // whatever `hideSensitive` says.
                val assetsForPerson =
                    runCatching {
                        db.queryList(
                            """
                            SELECT DISTINCT f.asset_id, a.created_at FROM faces f JOIN assets a ON a.asset_id = f.asset_id
                            WHERE f.person = ? AND f.asset_id NOT IN (SELECT asset_id FROM sensitive_assets) ORDER BY a.created_at DESC
                            """.trimIndent(),
                            listOf(person),
                        )
                    }.getOrDefault(emptyList())
                        .mapNotNullTo(ArrayList()) { it.field("asset_id").asString() }
                        .toSet()
                // The first person seeds the set and each later person intersects it, so only
                // photos that contain every listed person remain.
                matched = matched?.intersect(assetsForPerson) ?: assetsForPerson
            }
            val personSet = matched ?: emptySet()
            return rows.filter { it.id in personSet }
        }

        return rows
    }

    /**
     * One search: the query is parsed into filters, the filters narrow the candidates in SQL and
     * the remaining free text ranks them.
     */
    fun search(
        query: String,
        people: List<Int> = emptyList(),
        max: Int,
        offset: Int = 0,
        hideSensitive: Boolean = false,
        now: Instant = Instant.now(),
        timeZone: ZoneId = ZoneId.systemDefault(),
    ): SearchResponse {
        val db = context.owner
        // The start time is measured in nanoseconds and reported in milliseconds in the response.
        val started = System.nanoTime()
        val parser = QueryParser(placeResolver, now, timeZone)
        val stop = QueryParser.stopWords
        // Every plan field is reset explicitly so that later steps only add to it. `original`
        // keeps the untouched query text.
        val plan =
            SearchPlan().apply {
                visualText = ""
                includeKinds = emptySet()
                excludeKinds = emptySet()
                selfie = null
                dayRanges = emptyList()
                placeIDs = emptyList()
                placeNames = emptyList()
                placeIncludesNearby = false
                unknownPlace = null
                placeTypeTerms = emptyList()
                cuisineIDs = emptyList()
                groupOfPeople = false
                favoritesOnly = false
                sort = null
                original = query
            }

        // The query is case-folded, curly apostrophes become straight ones, whitespace is
        // collapsed and a space is added at each end. The first and last words are then bordered
        // by spaces like every other word.
        val clean = StringBuilder(" " + collapseSpaces(foldCase(query).replace("\u2019", "'")) + " ")
        QueryParser.matchGroups(QueryParser.prefixFillerPattern, clean)
        // Media types to leave out.
        while (true) {
            // The loop ends only when no match is left, so it depends on `matchGroups` taking each
            // match out of `clean`. Words other than selfie, screen or video exclude plain photos.
            val match = QueryParser.matchGroups(QueryParser.negationPattern, clean) ?: break
            val word = match[1] ?: break
            when {
                word.startsWith("selfie") -> plan.selfie = false
                word.startsWith("screen") -> plan.excludeKinds = plan.excludeKinds + MediaKind.screenshot
                word.startsWith("video") -> plan.excludeKinds = plan.excludeKinds + MediaKind.video
                else -> plan.excludeKinds = plan.excludeKinds + MediaKind.photo
            }
        }
        // Media types to keep.
        while (true) {
            val match = QueryParser.matchGroups(QueryParser.onlyMediaPattern, clean) ?: break
            // The keep pattern has two alternative capture groups, and whichever one matched
            // supplies the word.
            val word = match[1] ?: match[2] ?: break
            when {
                word.startsWith("selfie") -> plan.selfie = true
                word.startsWith("screen") -> plan.includeKinds = plan.includeKinds + MediaKind.screenshot
                word.startsWith("video") -> plan.includeKinds = plan.includeKinds + MediaKind.video
                else -> plan.includeKinds = plan.includeKinds + MediaKind.photo
            }
        }
        // A third pattern catches bare media words. Here anything that is neither selfie nor
        // screen means video.
        while (true) {
            val match = QueryParser.matchGroups(QueryParser.mediaTypePattern, clean) ?: break
            val word = match[1] ?: break
            when {
                word.startsWith("selfie") -> plan.selfie = true
                word.startsWith("screen") -> plan.includeKinds = plan.includeKinds + MediaKind.screenshot
                else -> plan.includeKinds = plan.includeKinds + MediaKind.video
            }
        }
        if (QueryParser.matchGroups(QueryParser.favoritePattern, clean) != null) plan.favoritesOnly = true
        if (QueryParser.matchGroups(QueryParser.newestPattern, clean) != null) plan.sort = SortOrder.newestFirst
        // Time phrases are handled by the parser, which writes day ranges into the plan and edits
        // `clean` in place.
        parser.applyTimeRules(clean, plan)

        // Group photos are only asked for once faces have been assigned to people.
        if (placeResolver.context.owner.queryInt("SELECT COUNT(*) FROM faces WHERE person IS NOT NULL", emptyList()) > 0 &&
            QueryParser.matchGroups(QueryParser.groupPattern, clean) != null
        ) {
            plan.groupOfPeople = true
        }

        // Cuisine words, last match first so earlier ranges stay valid while they are blanked.
        for (match in QueryParser.foodPattern.findAll(clean.toString()).toList().asReversed()) {
            // Cuisine lookup tries the whole phrase first, then only its last word. The text is
            // blanked only when a cuisine is found, so unresolved words stay in the visual text.
            val group = match.groups[1] ?: continue
            val phrase = group.value
            val lastWord = words(phrase).lastOrNull() ?: phrase
            val cuisine = placeResolver.cuisineFor(phrase) ?: placeResolver.cuisineFor(lastWord)
            if (cuisine != null) {
                if (cuisine !in plan.cuisineIDs) plan.cuisineIDs = plan.cuisineIDs + cuisine
                clean.replace(match.range.first, match.range.last + 1, " ")
            }
        }

        // Place phrases of up to four words: library places become place filters, other
        // resolvable names become categories.
        val trimSet = QueryParser.punctuationCodes
        run {
            val places = placeResolver.places
            val secondary = places.nodes as SqliteConnection?
            val primary = places.version as SqliteConnection?
            val positional = setOf("in", "at", "near", "around", "from", "to", "by")
            // Greedy longest match: at each word, spans of 4 words down to 1 are tried. The first
            // span that resolves is consumed, and a word that never resolves is kept unchanged.
            val units = words(clean.toString())
            val kept = ArrayList<String>()
            var i = 0
            while (i < units.size) {
                var span = Math.min(4, units.size - i)
                var consumed = false
                while (span > 0) {
                    val end = i + span
                    val phrase = units.subList(i, end).joinToString(" ")
                    var start = 0
                    // Leading and trailing punctuation is stripped by code point, so "paris," and
                    // "(paris)" both look up "paris". A span that is nothing but punctuation is
                    // skipped by shrinking it.
                    while (start < phrase.length) {
                        val codePoint = phrase.codePointAt(start)
                        if (codePoint !in trimSet) break
                        start += Character.charCount(codePoint)
                    }
                    var stopAt = phrase.length
                    while (stopAt > start) {
                        val codePoint = phrase.codePointBefore(stopAt)
                        if (codePoint !in trimSet) break
                        stopAt -= Character.charCount(codePoint)
                    }
                    val lex = phrase.substring(start, stopAt)
                    if (lex.isEmpty()) {
                        span--
                        continue
                    }
                    val prev = kept.lastOrNull()
                    // `prev` is the last word kept so far. A preceding preposition such as "in" or
                    // "near" makes a place reading more likely and is dropped once a place
                    // consumes it.
                    val afterPreposition = prev != null && prev in positional
                    val folded = AppUtils.normalizeText(lex)
                    // Library places match on the folded name, excluding venues. The four with the
                    // most photos are taken, and any lookup error counts as no match.
                    val libraryPlaces =
                        runCatching {
                            placeResolver.context.owner.queryList(
                                "SELECT l.place_id, p.name, l.kind FROM library_locations l JOIN places p ON p.place_id = l.place_id\nWHERE l.folded_name = ? AND l.kind != 'venue' ORDER BY l.photos DESC LIMIT 4",
                                listOf(folded),
                            )
                        }.getOrDefault(emptyList())
                            .mapNotNull { row ->
                                val placeId = row.field("place_id").asString() ?: return@mapNotNull null
                                val name = row.field("name").asString() ?: return@mapNotNull null
                                val kind = row.field("kind").asString() ?: return@mapNotNull null
                                LibraryPlace(placeId, name, kind)
                            }
                    // A single common or very short word is not taken for a place on its own.
                    val common =
                        if (span == 1) {
                            // A single word counts as common if either gazetteer lists it in
                            // `common_terms`, or if it is shorter than three code points.
                            val name = normalizeAlias(lex)
                            listOfNotNull(primary, secondary).any {
                                it.queryInt("SELECT COUNT(*) FROM common_terms WHERE name = ?", listOf(name)) > 0
                            } || codePointLength(lex) < 3
                        } else {
                            false
                        }
                    // This branch is taken when no library place matched, or when a common single
                    // word lacks a preceding preposition. A common word after a preposition that
                    // does match a library place is still treated as a place.
                    if (libraryPlaces.isEmpty() || (!afterPreposition && common)) {
                        // The gazetteer check runs only after a preposition, only when nothing in
                        // the library matched, and only for a phrase that is not a lone common
                        // word.
                        if (afterPreposition && libraryPlaces.isEmpty() && (!common || span > 1)) {
                            val alias = normalizeAlias(lex)
                            val known =
                                if (alias.isEmpty()) {
                                    emptyList()
                                } else {
                                    // Each available gazetteer is queried for the single best
                                    // alias hit. The hits are merged by id and the most populous
                                    // is kept, and a failing source contributes nothing.
                                    listOfNotNull(primary, secondary, places.cache as SqliteConnection?)
                                        .flatMap { source ->
                                            val rows =
                                                try {
                                                    source.queryRowsArgs(
                                                        "SELECT p.id, p.kind, p.name, p.country, p.admin1, p.state, p.latitude, p.longitude, p.population, p.timezone\nFROM aliases a JOIN places p ON p.key = a.place WHERE a.name = ?\nORDER BY p.kind = 1 DESC, IFNULL(p.population, 0) DESC LIMIT ?",
                                                        alias,
                                                        1,
                                                    )
                                                } catch (e: IntelligenceException) {
                                                    emptyList()
                                                }
                                            rows.mapNotNull { PackCatalogs.parsePlace(it) }
                                        }.distinctBy { it.id }
                                        .sortedWith(compareByDescending { it.population })
                                        .take(1)
                                }
                            // A known place outside the library: nothing can match it.
                            if (known.isNotEmpty() && placeResolver.categoryFor(lex, true) == null) {
                                // Setting `unknownPlace` makes `fetchAssets` return no candidates.
                                // The phrase and its preposition are removed from the text.
                                plan.unknownPlace = lex
                                // `afterPreposition` is true here, so `kept` has at least one
                                // entry: the preposition being dropped.
                                kept.removeAt(kept.size - 1)
                                i = end
                                consumed = true
                                break
                            }
                        }
                        // A single word is looked up in the stricter mode. If no category matches,
                        // the span shrinks by one word and the loop tries again.
                        val category = placeResolver.categoryFor(lex, span == 1)
                        if (category == null) {
                            span--
                            continue
                        }
                        if (category !in plan.placeTypeTerms) plan.placeTypeTerms = plan.placeTypeTerms + category
                        // Unlike library places, category words stay in the text, so they still
                        // drive visual ranking in addition to the visit category boost.
                        kept.addAll(units.subList(i, end))
                        i = end
                    } else {
                        // Every returned library place becomes a filter, deduplicated by id. Names
                        // are appended only alongside new ids, so the two lists stay parallel.
                        for (place in libraryPlaces) {
                            if (place.id !in plan.placeIDs) {
                                plan.placeIDs = plan.placeIDs + place.id
                                plan.placeNames = plan.placeNames + place.name
                            }
                        }
                        // Only "around", "by" and "near" widen the match to nearby photos; "in",
                        // "at" and the others keep it to assigned photos.
                        if (prev == "around" || prev == "by" || prev == "near") plan.placeIncludesNearby = true
                        if (afterPreposition) kept.removeAt(kept.size - 1)
                        i = end
                    }
                    // Reached after a category or library place consumed the span. The
                    // unknown-place case breaks out earlier with `consumed` already set.
                    consumed = true
                    break
                }
                if (!consumed) {
                    kept.add(units[i])
                    i++
                }
            }
            // `clean` is rebuilt from the kept words with the same space padding, so
            // `photoPattern` sees the same layout as the earlier patterns.
            clean.setLength(0)
            clean.append(" ").append(kept.joinToString(" ")).append(" ")
        }

        QueryParser.matchGroups(QueryParser.photoPattern, clean)
        // Stop words are trimmed only at the edges; those inside the phrase stay part of the
        // visual text.
        val residual = splitOn(clean.toString()) { it.isWhitespace() }.toMutableList()
        // Function words at the edges carry no meaning.
        while (residual.isNotEmpty() && residual.first() in stop) residual.removeAt(0)
        while (residual.isNotEmpty() && residual.last() in stop) residual.removeAt(residual.size - 1)
        plan.visualText = residual.joinToString(" ")

        // SQL filters come first, and all ranking below is limited to this candidate set.
        val fetchset = fetchAssets(plan, people, hideSensitive)

        // `builtFetchset` is used for membership tests. `builtRecords` keeps the first record seen
        // for each id, which absorbs duplicate rows from the day join.
        val builtFetchset = HashSet<String>().apply { fetchset.mapTo(this) { it.id } }
        val builtRecords =
            HashMap<String, Candidate2>().apply {
                for (candidate in fetchset) {
                    putIfAbsent(candidate.id, candidate)
                }
            }
        val relevance = HashMap<String, ThresholdConfig>()
        if (plan.visualText.isEmpty()) {
            // Filters only: every candidate is equally relevant.
            for (candidate in fetchset) {
                // Without free text, every candidate enters with score 1.0 and the default sort
                // becomes newest first.
                relevance[candidate.id] = ThresholdConfig(1.0, null, 2)
            }
        } else {
            // Label scores and OCR hits are computed before the dense pass because
            // `rankCandidates` uses them as model features.
            val labels = labelScores(plan.visualText)
            val contextTextHits = textMatches(plan.visualText, builtFetchset)
            val embeddings = textEmbeddings(plan.visualText)
            val dense = rankCandidates(embeddings, labels, contextTextHits.keys)
            if (dense != null) {
                for ((position, asset) in dense.ids.withIndex()) {
                    if (asset in builtFetchset) {
                        val probability = dense.probabilities[position]
                        // Only assets inside the candidate set and at or above `threshold` enter
                        // from the dense pass; these entries are the only ones created with a
                        // limit.
                        if (probability >= threshold) {
                            relevance[asset] = ThresholdConfig(probability, probability, 0)
                        }
                    }
                }
            }
            for ((asset, score) in labels) {
                if (asset !in builtFetchset) continue
                val entry = relevance[asset] ?: ThresholdConfig(0.0, null, 3)
                // A label hit lifts the score to at least p × 0.45 + 0.5, plus 0.05 if the entry
                // already has a limit. For example, p = 0.6 gives 0.77, or 0.82 for an asset that
                // also passed the dense threshold.
                entry.threshold = Math.max(entry.threshold, score.probability * 0.45 + 0.5) + (if (entry.limit != null) 0.05 else 0.0)
                relevance[asset] = entry
            }
            // OCR hits need no candidate check because `textMatches` already filtered by the
            // candidate set. Their snippet becomes the entry's label.
            for ((asset, match) in contextTextHits) {
                val entry = relevance[asset] ?: ThresholdConfig(0.0, null, 3)
                entry.threshold = Math.max(entry.threshold, match.score)
                entry.label = match.snippet
                relevance[asset] = entry
            }

            // Visits whose place name contains every query word, or whose category was asked for
            // or confidently predicted from the query, score all their member photos.
            val firstEmbedding = embeddings.firstOrNull()
            val visitScores = HashMap<String, Double>()
            // These are the same filtered terms as in `textMatches`. A visit matches by name only
            // if its folded name contains all of them as substrings.
            val queryTerms =
                AppUtils.tokenize(plan.visualText).filter { codePointLength(it) >= 2 && it !in QueryParser.stopWords }
            val visits =
                runCatching {
                    db.queryList(
                        "SELECT visit_id, place_name, place_category FROM visits WHERE place_id IS NOT NULL",
                        emptyList(),
                    )
                }.getOrDefault(emptyList())
            val placeShare = HashMap<String, Double>()
            if (firstEmbedding != null && visits.isNotEmpty()) {
                val shares = clip.model.classify(firstEmbedding)
                // The CLIP category head is applied to the first query embedding. Of its top three
                // categories, only those with a share of at least 0.85 count, with spaces turned
                // into underscores to match stored category keys.
                val top = shares.indices.sortedWith { x, y -> shares[y].compareTo(shares[x]) }.take(3)
                for (position in top) {
                    if (shares[position] >= 0.85f) {
                        placeShare[clip.categories[position].replace(" ", "_")] = shares[position].toDouble()
                    }
                }
            }
            // Each visit takes the highest of three signals: 0.95 for a full name match, 0.9 for a
            // category requested in the query, or the predicted share otherwise.
            for (visit in visits) {
                val visitId = visit.field("visit_id").asString() ?: continue
                val name = visit.field("place_name").asString()
                var score =
                    if (name != null && queryTerms.isNotEmpty()) {
                        val foldedName = AppUtils.normalizeText(name)
                        if (queryTerms.all { foldedName.contains(it) }) 0.95 else 0.0
                    } else {
                        0.0
                    }
                val category = visit.field("place_category").asString()
                if (category != null) {
                    val share = placeShare[category]
                    if (category in plan.placeTypeTerms) {
                        score = Math.max(score, 0.9)
                    } else if (share != null) {
                        score = Math.max(score, share)
                    }
                }
                if (score > 0.0) {
                    val members =
                        runCatching {
                            db.queryList("SELECT asset_id FROM visit_members WHERE visit_id = ?", listOf(visitId))
                        }.getOrDefault(emptyList())
                    for (row in members) {
                        val asset = row.field("asset_id").asString() ?: continue
                        // An asset belonging to several scoring visits keeps the highest visit
                        // score.
                        visitScores[asset] = Math.max(visitScores[asset] ?: 0.0, score)
                    }
                }
            }
            for ((asset, score) in visitScores) {
                if (asset !in builtFetchset) continue
                val entry = relevance[asset] ?: ThresholdConfig(0.0, null, 3)
                // A visit score is damped by 0.9 before merging, so a full name match adds at most
                // 0.855, and the raw visit score is stored as the entry's weight.
                entry.threshold = Math.max(entry.threshold, score * 0.9)
                entry.weight = score
                relevance[asset] = entry
            }
        }

        // Near-duplicate groups: the first shot of each group stands for the others and takes
        // the group's best score; the rest are left out of the results.
        val bestInGroup = HashMap<String, List<String>>()
        val losers = HashSet<String>()
        run {
            // Only rows for assets that already have a relevance entry form groups, and groups
            // whose id starts with `single:` are left out in SQL.
            val groups = HashMap<String, MutableList<ScoredLabel2>>()
            val rows =
                runCatching {
                    db.queryList(
                        "SELECT asset_id, group_id, sharpness FROM photo_duplicates WHERE group_id NOT LIKE 'single:%'",
                        emptyList(),
                    )
                }.getOrDefault(emptyList())
            for (row in rows) {
                val asset = row.field("asset_id").asString()
                if (asset == null || relevance[asset] == null) continue
                val group = row.field("group_id").asString() ?: continue
                groups.getOrPut(group) { ArrayList() }.add(ScoredLabel2(asset, row.double("sharpness") ?: 0.0))
            }
            for (members in groups.values) {
                // A group with a single relevant member needs no collapsing.
                if (members.size <= 1) continue
                // Members are ordered by descending sharpness, with a missing sharpness counting
                // as 0. The sharpest member represents the group and lists the others.
                val ranked = members.sortedWith { x, y -> y.score.compareTo(x.score) }
                val best = ranked[0].label
                bestInGroup[best] = ranked.drop(1).map { it.label }
                losers.addAll(ranked.drop(1).map { it.label })
                // The representative takes the best score of any member in its group, so a strong
                // match on a blurrier shot still ranks the group.
                val groupBest = members.mapNotNull { relevance[it.label]?.threshold }.maxOrNull() ?: 0.0
                val entry = relevance[ranked[0].label]
                if (entry != null) {
                    entry.threshold = Math.max(entry.threshold, groupBest)
                    relevance[ranked[0].label] = entry
                }
            }
        }

        val ordered =
            relevance.entries
                .filter { it.key !in losers }
                .map { Pair(it.key, it.value) }
                .toMutableList()
        // An explicit sort from the query wins. Otherwise filter-only searches sort newest first
        // and text searches sort by score.
        val effectiveSort =
            plan.sort
                ?: if (plan.visualText.isEmpty()) SortOrder.newestFirst else SortOrder.mostRelevant
        ordered.sortWith { left, right ->
            if (effectiveSort == SortOrder.newestFirst) {
                // `created_at` values are compared as strings in descending order. Because
                // `compareValues` puts null first, swapping the arguments moves assets without a
                // date to the end.
                compareValues(builtRecords[right.first]?.date, builtRecords[left.first]?.date)
            } else {
                right.second.threshold.compareTo(left.second.threshold)
            }
        }
        // `total` counts all results after duplicate collapsing and before paging.
        val total = ordered.size
        // A negative offset or max is clamped to 0, so a negative max returns an empty page.
        val trimmed =
            ordered
                .drop(Math.max(0, offset))
                .take(Math.max(0, max))

        val assets =
            trimmed.map { (asset, score) ->
                val record = builtRecords[asset]
                // The date is parsed only for output, and an asset without a record falls back to
                // `photo` as its kind.
                val createdAt = record?.date?.let { DateTimes.parseInstant(it) }
                SearchResult(
                    asset,
                    createdAt,
                    record?.kind ?: MediaKind.photo,
                    score.threshold,
                    score.limit,
                    score.label,
                    score.weight,
                    ArrayList(context.labelsFor(asset).take(6).map { it.name }),
                    bestInGroup[asset] ?: emptyList(),
                )
            }

        // Runs on every search after the results are built.
        diagnostics()

        return SearchResponse(
            ArrayList(assets),
            total,
            plan,
            (System.nanoTime() - started) /
                1E06,
        )
    }

    /** Counts searches in diagnostics/searches.json. */
    private fun diagnostics() {
        // The counter file is read as a string-to-int map. A missing, unreadable or malformed file
        // counts as empty, so the count then restarts at 1.
        val storage = context.support
        val file = File(File(storage.getDataDir(), "diagnostics"), "searches.json")
        val stored =
            try {
                if (file.isFile) {
                    json.decodeFromString(
                        MapSerializer(String.serializer(), Int.serializer()),
                        file.readText(Charsets.UTF_8),
                    )
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        val counts = HashMap(stored ?: emptyMap())
        val searches = counts["searches"] ?: 0
        counts["searches"] = searches + 1
        // Write failures are swallowed, so diagnostics can never fail a search.
        runCatching {
            val target = File(File(storage.getDataDir(), "diagnostics"), "searches.json")
            val bytes =
                AppUtils.prettyPrintJson(json.encodeToString(MapSerializer(String.serializer(), Int.serializer()), counts))
                    .toByteArray(Charsets.UTF_8)
            AppUtils.atomicWriteFile(target, bytes)
        }
    }

    /** Filter chips for the search screen: food, top cuisines, top visit categories and the most
     *  common specific labels, each with its newest assets. */
    fun buildSuggestions(
        tagLimit: Int,
        perFacet: Int,
    ): List<Facet> {
        // This clause assumes each facet query aliases its filtered table as `x`.
        val sensitive = "x.asset_id NOT IN (SELECT asset_id FROM sensitive_assets)"
        val out = ArrayList<Facet>()
        val db = context.owner
        val foodFacet =
            db.queryInt("SELECT COUNT(*) FROM food_photos x WHERE x.food = 1 AND $sensitive", emptyList())
        // Facets are added in fixed order: food, then cuisines, then place categories, then
        // labels. The food chip appears only when at least one food photo exists.
        if (foodFacet > 0) {
            out.add(
                Facet(
                    FacetKind.food, "food", "Food", foodFacet,
                    queryAssetIds(
                        "SELECT x.asset_id FROM food_photos x JOIN assets a ON a.asset_id = x.asset_id " +
                            "WHERE x.food = 1 AND " + sensitive + " ORDER BY a.created_at DESC LIMIT ?",
                        listOf(perFacet),
                    ),
                ),
            )
        }
        // Cuisines: a plate counts toward every cuisine with mass >= 0.3.
        runCatching {
            // A plate counts once for each cuisine at or above the mass cutoff, so one photo can
            // add to several cuisine chips.
            db.queryList(
                "SELECT x.cuisine_id, COUNT(*) AS n FROM food_photo_cuisines x " +
                    "WHERE x.mass >= 0.3 AND " + sensitive + " GROUP BY x.cuisine_id ORDER BY n DESC LIMIT ?",
                listOf(tagLimit),
            )
        }.getOrDefault(emptyList()).forEach { r ->
            val cuisineId = r.field("cuisine_id").asString() ?: return@forEach
            val n = r.field("n").asInt() ?: return@forEach
            // A cuisine with no known display name shows its raw id.
            val name = index.matcher.cuisineNames[cuisineId] ?: cuisineId
            out.add(
                Facet(
                    FacetKind.cuisine, cuisineId, name, n,
                    queryAssetIds(
                        "SELECT x.asset_id FROM food_photo_cuisines x JOIN assets a ON a.asset_id = x.asset_id " +
                            "WHERE x.cuisine_id = ? AND " + sensitive + " ORDER BY a.created_at DESC LIMIT ?",
                        listOf(cuisineId, perFacet),
                    ),
                ),
            )
        }
        // Places: visit categories.
        runCatching {
            // `COUNT(DISTINCT)` stops a photo that belongs to several visits of the same category
            // from being counted twice.
            db.queryList(
                """
                SELECT v.place_category, COUNT(DISTINCT x.asset_id) AS n FROM visits v JOIN visit_members x ON x.visit_id = v.visit_id
                WHERE v.place_category IS NOT NULL AND $sensitive GROUP BY v.place_category ORDER BY n DESC LIMIT ?
                """.trimIndent(),
                listOf(tagLimit),
            )
        }.getOrDefault(emptyList()).forEach { r ->
            val place = r.field("place_category").asString() ?: return@forEach
            val n = r.field("n").asInt() ?: return@forEach
            out.add(
                Facet(
                    FacetKind.place, place, titleCase(place.replace("_", " ")), n,
                    queryAssetIds(
                        """
                        SELECT x.asset_id FROM visits v JOIN visit_members x ON x.visit_id = v.visit_id JOIN assets a ON a.asset_id = x.asset_id
                        WHERE v.place_category = ? AND $sensitive ORDER BY a.created_at DESC LIMIT ?
                        """.trimIndent(),
                        listOf(place, perFacet),
                    ),
                ),
            )
        }
        // Labels: skip scene-level labels and concepts with 25 or more sub-concepts.
        val tags =
            runCatching {
                // Six times the label limit is fetched to leave room for the labels skipped below,
                // yet fewer than `tagLimit` chips can still result.
                db.queryList(
                    "SELECT x.concept_id, COUNT(*) AS n FROM label_index x WHERE " + sensitive +
                        " GROUP BY x.concept_id ORDER BY n DESC LIMIT ?",
                    listOf(tagLimit * 6),
                )
            }.getOrDefault(emptyList())
        var objectChips = 0
        for (row in tags) {
            if (objectChips >= tagLimit) break
            val cid = row.field("concept_id").asString() ?: continue
            val n = row.field("n").asInt() ?: continue
            val concept = index.promptCatalog.find(cid) ?: continue
            val label = concept.label
            // Labels in `ignoredLabels` are skipped after case folding, as are broad concepts with
            // 25 or more direct children in `assetsByLabel`.
            if (foldCase(label) in ignoredLabels || assetsByLabel[concept.index].size >= 25) {
                continue
            }
            out.add(
                Facet(
                    FacetKind.label, cid, titleCase(label), n,
                    queryAssetIds(
                        "SELECT x.asset_id FROM label_index x JOIN assets a ON a.asset_id = x.asset_id " +
                            "WHERE x.concept_id = ? AND " + sensitive + " ORDER BY a.created_at DESC LIMIT ?",
                        listOf(cid, perFacet),
                    ),
                ),
            )
            objectChips++
        }
        return out
    }

    /**
     * `ignoredLabels` is compared against case-folded labels, so its entries are stored in lower
     * case.
     */
    companion object {
        /** Scene-level labels that aren't real filters — they describe the whole frame, not a subject. */
        val ignoredLabels = setOf(
            "person",
            "group of people",
            "sky",
            "wall",
            "floor",
            "ceiling",
            "ground",
            "building",
            "tree",
            "plant",
            "food",
            "dish",
            "plate",
            "table",
            "room",
            "indoor",
            "outdoor",
            "clothing",
            "close-up",
            "portrait",
            "smiling",
            "posing for a photo",
            "hair",
            "shirt",
            "t shirt",
            "trousers",
            "jacket",
            "water",
            "road",
            "grass",
        )
    }
}

/** Mean and population standard deviation of a series. */
private class Spread(val mean: Double, val deviation: Double)

/**
 * Population statistics, dividing by n rather than n − 1. An empty series gives mean 0 and
 * deviation 0, which the model pass then rejects.
 */
private fun meanAndDeviation(values: DoubleArray): Spread {
    val mean = if (values.isEmpty()) 0.0 else values.sum() / values.size
    /**
     * For example, [1, 3] has mean 2 and variance ((−1)² + 1²) / 2 = 1, so its deviation is 1.
     */
    val variance = if (values.isEmpty()) 0.0 else values.sumOf { (it - mean) * (it - mean) } / values.size
    return Spread(mean, Math.sqrt(variance))
}

/** The largest value, or null for an empty series. */
private fun peak(values: DoubleArray): Double? = values.maxOrNull()

/** The non-empty pieces of [text] between characters matching [separator]. */
private fun splitOn(text: String, separator: (Char) -> Boolean): List<String> =
    text.split(separator).filter { it.isNotEmpty() }

/**
 * Splits at every matching character and keeps empty pieces. For example, "a  b" gives ["a", "",
 * "b"], and `splitOn` filters out the empty ones.
 */
private fun String.split(separator: (Char) -> Boolean): List<String> {
    val out = ArrayList<String>()
    var start = 0
    for (i in indices) {
        if (separator(this[i])) {
            out.add(substring(start, i))
            start = i + 1
        }
    }
    // The piece after the last separator is always added, so text ending in a separator yields a
    // trailing empty piece.
    out.add(substring(start))
    return out
}

/** Space-separated words of [text]. */
private fun words(text: String): List<String> = splitOn(text) { it == ' ' }

/** Runs of whitespace become one space; the ends are trimmed. */
private fun collapseSpaces(text: String): String = splitOn(text) { it.isWhitespace() }.joinToString(" ")

/** [text] cut to at most [limit] characters, ending in an ellipsis when cut. */
private fun ellipsize(limit: Int, text: String): String {
    val trimmed = text.trim()
    // Cut text keeps limit − 1 characters, trims trailing spaces and adds one ellipsis, so the
    // result never exceeds the limit. With a limit of 5, "abcdefgh" becomes "abcd…".
    return if (trimmed.length <= limit) trimmed else trimmed.take(limit - 1).trimEnd() + "\u2026"
}

/** Gazetteer alias form of a name: folded, accents dropped, punctuation collapsed. */
private fun normalizeAlias(text: String): String = AppUtils.normalizeText(text)

/** Each word starting with a capital letter. */
private fun titleCase(text: String): String =
    text.split(' ').joinToString(" ") { word -> word.replaceFirstChar { it.titlecase() } }
