package app.intelligence

import ai.onnxruntime.OrtException
import app.intelligence.AppUtils.scaleImageToMax
import app.intelligence.AppUtils.toTensor
import app.messaging2.MessageStore
import linalg.Matrix2
import app.prompts.LabelPromptSet
import java.io.File
import java.security.MessageDigest
import java.time.Instant
import java.time.ZoneId
import kotlin.concurrent.withLock
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import kotlin.math.sqrt

class MLPipeline(
    val assets: MessageStore, computePolicy: ModelComputePolicy, cacheDirectory: File,
    val detector: ImageAnalyzer, catalogs: PackCatalogs, ageDomainFile: File
) : AutoCloseable {
    @Volatile var isClosed = false
    var loadingErrors: List<String> = emptyList()

    /**
     * Handles are added in construction order, and close() releases them in reverse.
     */
    val closeables = ArrayList<AutoCloseable>()

    var faceEmbedder: FaceEmbedder? = null
    var ageEstimator: FaceAgeModel? = null
    lateinit var imageEncoder: TipsImageEncoder
    lateinit var textEncoder: TextEmbedder
    lateinit var promptCatalog: ConceptTaxonomy
    lateinit var labelPrompts: LabelPromptSet
    lateinit var scorer: TipsScorer
    lateinit var nudityClassifier: ClassifierHeads
    lateinit var matcher: FoodDishPredictor
    lateinit var ocrEngine: ScreenshotClassifier
    lateinit var textPromptIndex: LabelPromptSet

    init {
        try {
            // The face models are optional: a load failure is recorded, not fatal.
            faceEmbedder = if (assets.resolveFile("models/sface-onnx/SFace.onnx").exists()) {
                try {
                    FaceEmbedder(assets).also { closeables.add(it) }
                } catch (error: IntelligenceException) {
                    // The message falls back to toString() when the exception has no message.
                    loadingErrors = loadingErrors + (error.message ?: error.toString()); null
                }
            } else null
            ageEstimator = if (assets.resolveFile("models/face-age-onnx/FaceAge.onnx").exists()) {
                try {
                    FaceAgeModel(assets, ageDomainFile).also { closeables.add(it) }
                } catch (error: IntelligenceException) {
                    loadingErrors = loadingErrors + (error.message ?: error.toString()); null
                }
            } else null

            val imageModel = TipsImageEncoder(assets.openResource("models/tipsv2-w8a16-image-onnx/TipsImage.onnx"))
            // Each model is registered right after construction so the init catch can release it.
            closeables.add(imageModel); imageEncoder = imageModel

            val tokenizer = BpeEncoder(assets.readAssetBytes("models/tipsv2-w8a16-coreml/tokenizer.model"))
            val textModel = TextEmbedder(assets.openResource("models/tipsv2-w8a16-coreml-short16-onnx/TipsTextShort.onnx"), tokenizer, cacheDirectory)
            closeables.add(textModel); textEncoder = textModel

            promptCatalog = ConceptTaxonomy(assets)
            labelPrompts = LabelPromptSet(assets, "object-label-prompts")
            scorer = TipsScorer(assets, promptCatalog, labelPrompts)
            nudityClassifier = ClassifierHeads(assets)
            matcher = FoodDishPredictor(assets, promptCatalog, scorer, nudityClassifier)
            ocrEngine = ScreenshotClassifier(assets, catalogs)
            textPromptIndex = LabelPromptSet(assets, textModel)
        } catch (error: Throwable) {
            // Release whatever was already built before rethrowing.
            close()
            throw error
        }
    }

    /// Analyzes one image.
    fun analyze(
        asset: LibraryAsset, preview: RgbImage, options: IndexOptions, zoneId: ZoneId
    ): AnalyzedAsset {
        val heads = nudityClassifier
        val focus = options.focus
        val wantsPeople = options.people
        if (isClosed) throw ModelException("MLPipeline is closed")
        val scaledPreview =
            scaleImageToMax(preview, 480)
                ?: throw ModelException("preview of ${asset.id} could not be decoded")
        val pixels = scaledPreview.data
        val previewHash = MessageDigest.getInstance("SHA-256").digest(pixels).asHexadecimal()
        val isScreenshot = asset.kind == MediaKind.screenshot
        val visionVersion = detector.modelVersion

        if (focus == SearchKind.food && !isScreenshot) {
            val preFilter = VisionRequestOptions()
            preFilter.text = false
            val observations = detector.analyze(preview, preFilter).classifications
            // null means there were no classifications to judge by, and analysis continues. Only
            // an explicit false (no food tag at confidence 0.3 or above) short-circuits.
            val isFood = if (observations.isEmpty()) null else {
                val foodTags = setOf(
                    "food", "meal", "dessert", "drink", "beverage",
                    "fruit", "baked_goods", "vegetable"
                )
                observations.any { it.identifier.lowercase() in foodTags && it.confidence >= 0.3 }
            }
            // The early result carries an empty embedding and no failures.
            if (isFood == false) {
                return AnalyzedAsset(
                    asset, previewHash, FloatArray(0), 0f, emptyList(), FoodAnalysis(),
                    emptyList(), emptyList(), "", null, emptyList(), emptyList(), 0.0,
                    visionFailures = emptyMap(), visionSource = visionVersion
                )
            }
        }

        val (v768, patches) = imageEncoder.encode(scaledPreview, true)
        val requestOptions = VisionRequestOptions()
        // Saliency always runs on screenshots; on photos only when the embedding clears the head.
        requestOptions.saliency = run {
            if (isScreenshot) return@run true
            val weights = heads.textWeights
            var dot = 0f
            // The dot product runs over the shorter of the two arrays.
            for (i in 0 until minOf(weights.size, v768.size)) dot = weights[i] * v768[i] + dot
            dot + heads.textBias >= heads.recallThreshold
        }
        requestOptions.minimumTextHeight = if (isScreenshot) 0.008f else 0.015f
        requestOptions.faces = wantsPeople && !isScreenshot
        requestOptions.featurePrint = isScreenshot
        requestOptions.text = !isScreenshot

        val outcome = detector.analyze(preview, requestOptions)
        val classifications = outcome.classifications
        val failures = outcome.failures
        // A missing failure entry counts as attempted. This lets null ("did not run") be told
        // apart from an empty result below.
        val classificationAttempted = failures["classify"] == null
        val facesAttempted = requestOptions.faces && failures["faces"] == null

        val taxonomy = scorer.vocabulary.embeddings as Matrix2
        val promptScores = taxonomy.multiply(v768)
        // Patch vectors are 768 wide; anything not a whole number of rows is ignored.
        val patchCount = patches.size / 768
        // Patch data is used only if it is an exact whole number of 768-wide rows. For example,
        // 196 × 768 values gives 196 rows, while 1000 values gives none.
        val patchMatrix = if (patchCount > 0 && patches.size == patchCount * 768) {
            val normedPatches = patches.copyOf()
            // L2-normalize the patch vectors so the max-dot ranking is a true cosine.
            for (row in 0 until patchCount) {
                val offset = row * 768
                var sq = 0f
                for (i in 0 until 768) {
                    val value = normedPatches[offset + i]
                    sq += value * value
                }
                val norm = sqrt(sq)
                // Zero-length rows are left as they are.
                if (norm > 1e-12f) {
                    for (i in 0 until 768) normedPatches[offset + i] /= norm
                }
            }
            Matrix2(patchCount, 768, normedPatches)
        } else {
            Matrix2(0, 768, FloatArray(0))
        }
        // Per prompt, the best match over every patch.
        val patchRows = patchMatrix.rows
        val patchScores = if (patchRows > 0) {
            val promptCount = taxonomy.rows
            val width = taxonomy.cols
            // Throws if patch and prompt widths differ.
            require(patchMatrix.cols == width)
            val maxSims = if (promptCount != 0 && patchRows != 0) {
                // The best similarity starts below any real dot product, so even all-negative
                // similarities are kept.
                val best = FloatArray(promptCount) { -Float.MAX_VALUE }
                for (prompt in 0 until promptCount) {
                    val promptOffset = prompt * width
                    var max = -Float.MAX_VALUE
                    for (patch in 0 until patchRows) {
                        val patchOffset = patch * width
                        var dot = 0f
                        for (k in 0 until width) {
                            dot = patchMatrix.data[patchOffset + k] * taxonomy.data[promptOffset + k] + dot
                        }
                        if (dot > max) max = dot
                    }
                    best[prompt] = max
                }
                best
            } else {
                FloatArray(0)
            }
            scorer.poolByConcept(maxSims)
        } else {
            null
        }
        val signals = PredictionInput(
            promptScores, scorer.poolByConcept(promptScores), patchScores, PackCatalogs.trimmedMean(promptScores)
        )
        val classificationsSeen = if (classificationAttempted) classifications else null
        val faceCount = if (facesAttempted) outcome.faces.size else null

        val quotas = TipsScorer.kindQuotas
        val scales = scorer.scales
        val highThresholds = scorer.highThresholds
        val conceptScores = signals.conceptScores
        val catalog = scorer.catalog
        val concepts = catalog.concepts
        val conceptCount = concepts.size
        val margins = FloatArray(conceptCount)
        val promptBonus = FloatArray(conceptCount)
        val acceptIndex = FloatArray(conceptCount)
        val patchConceptScores = signals.patchScores
        for (index in 0 until conceptCount) {
            // The pooled score is measured relative to the concept's bias, in units of its low
            // threshold. For example, (0.30 − 0.20) / 0.05 = 2.0. The 1e-4 floor prevents division
            // by zero.
            margins[index] = (conceptScores[index] - scorer.biases[index]) / maxOf(scorer.lowThresholds[index], 1e-4f)
            if (patchConceptScores != null) {
                acceptIndex[index] = patchConceptScores[index]
                promptBonus[index] = (patchConceptScores[index] - highThresholds[index]) / maxOf(scales[index], 1e-4f)
            } else {
                // Without patches the image-level margin stands in for the patch one.
                promptBonus[index] = margins[index]
                // This inverts the promptBonus formula, mapping the margin back onto the
                // patch-score scale, so acceptIndex stays comparable in both branches.
                acceptIndex[index] = margins[index] * scales[index] + highThresholds[index]
            }
        }

        // Top-K per kind, then one ranking over all kinds.
        val byScore = compareByDescending<Int> { margins[it] + promptBonus[it] }
        val buckets = ArrayList<ArrayList<Int>>(quotas.size)
        for (i in 0 until quotas.size) buckets.add(ArrayList())
        // Every scorer.kinds value must be a valid index into kindQuotas.
        for (index in 0 until conceptCount) buckets[scorer.kinds[index]].add(index)
        val candidates = ArrayList<Int>()
        buckets.forEachIndexed { kind, bucket ->
            candidates.addAll(bucket.sortedWith(byScore).take(quotas[kind]))
        }
        candidates.sortWith(byScore)
        val topIndex = candidates.firstOrNull()
        // With no candidates this is 0. For the top candidate, topLogit − score is 0, and it grows
        // for weaker ones.
        val topLogit = if (topIndex != null) margins[topIndex].toDouble() + promptBonus[topIndex] else 0.0

        // Classifier labels mapped onto the taxonomy, and whether any of them is a subject.
        val matchedTaxa: Double?
        var subjectSeen: Double?
        if (classificationsSeen != null) {
            val taxaSeen = classificationsSeen.filter { it.confidence >= 0.5 }.map {
                val key = normalizeLabel(it.identifier.replace("_", " "))
                catalog.lookup(key)
            }.filter { it.isNotEmpty() }
            matchedTaxa = taxaSeen.size.toDouble()
            // Any classifier label with confidence of at least 0.5 that maps to a subject concept
            // sets this to 1.0.
            subjectSeen = if (taxaSeen.any { indices -> indices.any { concepts[it].kind == "subject" } }) 1.0 else 0.0
        } else {
            subjectSeen = null
            matchedTaxa = null
        }
        // Detected faces also count as a subject being present.
        if (faceCount != null) {
            // Faces can raise the subject flag to 1.0 but never lower a classifier hit.
            subjectSeen = maxOf(subjectSeen ?: 0.0, if (faceCount > 0) 1.0 else 0.0)
        }

        val accepted = ArrayList<Pair<Int, ScoredLabel>>()
        val decisions = ArrayList<ConceptDecision>()
        candidates.forEachIndexed { rank, index ->
            val concept = concepts[index]
            val score = margins[index].toDouble() + promptBonus[index]
            val features = HashMap<String, Double>()
            features["26d33f0f44990255"] = score
            features["bd860a9d7b21c103"] = conceptScores[index].toDouble()
            features["0396b3025af5b325"] = acceptIndex[index].toDouble()
            features["aa98bee9c651c003"] = margins[index].toDouble()
            features["95bba7d0975364f5"] = promptBonus[index].toDouble()
            features["50f56d92248f0b4b"] = rank.toDouble()
            features["11282bf3338cf83b"] = topLogit - score
            features["43f6fb2e1fc78f4e"] = scorer.priors[index].toDouble()
            if (matchedTaxa != null) features["1959ba85efc29895"] = matchedTaxa
            if (subjectSeen != null) features["54c57ba1c6d6afc4"] = subjectSeen
            val kind = concept.kind
            // Events are treated as activities for the kind features.
            val family = if (kind == "event") "activity" else kind
            if (subjectSeen != null) {
                features["b6447dbabc414d28"] = subjectSeen * (if (family == "activity") 1.0 else 0.0)
            }
            val exponent = if (scorer.usesFittedModel) {
                // Logistic model over standardized, clamped features.
                var logit = scorer.intercept
                scorer.featureNames.forEachIndexed { i, name ->
                    val kindFeature = TipsScorer.kindFeatures[name]
                    val value: Double
                    if (kindFeature != null) {
                        value = if (family == kindFeature) 1.0 else 0.0
                        features[name] = value
                    } else {
                        // A feature absent from the map adds no term at all. Matched-taxa and
                        // subject features are absent when classification did not run.
                        value = features[name] ?: return@forEachIndexed
                    }
                    val standardized = (value - scorer.featureMeans[i]) / maxOf(scorer.featureScales[i], 1e-9)
                    // Standardized values are clamped to ±8 so one extreme feature cannot dominate
                    // the logit. The 1e-9 floor guards zero scales.
                    logit += standardized.coerceAtLeast(-8.0).coerceAtMost(8.0) * scorer.featureWeights[i]
                }
                exp(-logit)
            } else {
                // Without a fitted model the logit is score·0.5 − 4.5. A score of 9 gives a
                // posterior of 0.5.
                exp(-(score * 0.5 - 4.5))
            }
            // posterior = 1 / (1 + e^(−logit)), the logistic function.
            val posterior = 1.0 / (exponent + 1.0)
            // Scene concepts use their own acceptance threshold.
            val isAccepted = posterior >= (if (kind == "scene") scorer.sceneThreshold else scorer.conceptThreshold)
            decisions.add(ConceptDecision(concept.id, concept.label, concept.kind, posterior, isAccepted, features))
            if (isAccepted) {
                accepted.add(
                    index to ScoredLabel(
                        concept.id, concept.label, posterior, conceptScores[index].toDouble(),
                        acceptIndex[index].toDouble(), score, concept.kind, "tips"
                    )
                )
            }
        }

        // Drop accepted concepts that another accepted concept already implies.
        val implied = HashSet<Int>()
        // Only accepted concepts can suppress others. A rejected concept implies nothing.
        for ((index, _) in accepted) implied.addAll(catalog.parents[index])
        val labels = accepted.filter { it.first !in implied }.map { it.second }
            .sortedByDescending { it.probability }
            .toMutableList()

        var foodAnalysis = FoodAnalysis()
        if (!isScreenshot) {
            foodAnalysis = matcher.predict(v768, patches, classifications, signals)
            for (dish in foodAnalysis.dishes + foodAnalysis.ingredients) {
                val existing = labels.indexOfFirst { it.conceptID == dish.conceptID }
                if (existing >= 0) {
                    // A concept found by both paths keeps the higher posterior and takes the
                    // dish's kind. New dishes are appended after the sorted labels and are not
                    // re-sorted.
                    labels[existing] = labels[existing].copy(
                        probability = maxOf(labels[existing].probability, dish.probability), kind = dish.kind
                    )
                } else {
                    labels.add(dish.copy())
                }
            }
        }
        // This is the second food gate. It runs after the food matcher and, unlike the pre-filter
        // return, keeps the food analysis and vision failures.
        if (focus == SearchKind.food && !isScreenshot && !foodAnalysis.isFood) {
            return AnalyzedAsset(
                asset, previewHash, FloatArray(0), 0f, emptyList(), foodAnalysis,
                emptyList(), emptyList(), "", null, emptyList(), emptyList(), 0.0,
                visionFailures = failures.toMap(), visionSource = visionVersion
            )
        }

        val ocrText: String
        var screenshot: ScreenshotAnalysis?
        if (isScreenshot) {
            // With no creation date, the current time is used.
            val analysis = ocrEngine.classify(outcome.textLines, outcome.featurePrint, asset.creationDate ?: Instant.now(), zoneId)
            if (!options.screenshotEntities) analysis.entityStatus = "disabled"
            screenshot = analysis
            ocrText = ""
        } else {
            // OCR lines need confidence of at least 0.5 and at least two code points.
            ocrText = outcome.textLines
                .filter { it.confidence >= 0.5 && it.text.codePointLength >= 2 }
                .joinToString("\n") { it.text }
            screenshot = null
        }
        val recognizedText = if (isScreenshot) screenshot?.ocrText ?: "" else ocrText

        // MARK: Sensitive entities
        val sensitive = LinkedHashSet<SensitiveDataCategory>()
        val detectedSensitive = LinkedHashSet<SensitiveDataCategory>()
        for (label in labels) {
            val cat = label.conceptID
            if (cat in SensitiveContentDetector.personalData)
                detectedSensitive.add(SensitiveDataCategory.personalData)
            if (cat in SensitiveContentDetector.financialData)
                detectedSensitive.add(SensitiveDataCategory.financialInformation)
            if (cat in SensitiveContentDetector.health) detectedSensitive.add(SensitiveDataCategory.health)
        }
        sensitive += detectedSensitive
        sensitive += SensitiveContentDetector.assess(recognizedText)

        // MARK: Nudity head over the image embedding
        val nudityWeights = heads.nudityWeights
        var nudityDot = 0f
        for (i in 0 until minOf(nudityWeights.size, v768.size)) nudityDot = nudityWeights[i] * v768[i] + nudityDot
        // The nudity head adds the nudity category when its biased dot product reaches the
        // threshold.
        if (nudityDot + heads.nudityBias >= heads.nudityThreshold) sensitive.add(SensitiveDataCategory.nudity)

        val categoryNames = sensitive.map { it.rawValue }.toMutableList()
        if (screenshot != null) categoryNames.addAll(screenshot.sensitivity)
        // Categories are deduplicated and sorted, so the output order is stable.
        val sensitiveCategories = categoryNames.toSet().sorted()
        if (screenshot != null && sensitiveCategories.isNotEmpty()) {
            screenshot = screenshot.copy(
                sensitivity = (screenshot.sensitivity + sensitiveCategories).toSet().sorted()
            )
            // A deferred entity extraction is not run on a screenshot that has any sensitive
            // category.
            if (screenshot.entityStatus == "deferred") screenshot.entityStatus = "skipped: sensitive screenshot"
        }

        val peopleObservations = if (wantsPeople) detectFaces(outcome.faces, preview) else emptyList()
        val failureNotes = LinkedHashMap(failures)
        if (wantsPeople && !isScreenshot && faceEmbedder == null) {
            // Noted only for photos. Screenshots never run face detection.
            failureNotes["faceIdentity"] = "the face identity model is not installed"
        }

        // Sharpness: variance of the Laplacian over the grayscale preview.
        val width = scaledPreview.width
        val height = scaledPreview.height
        val sharpness: Double
        // At least one interior pixel needs width and height above 2.
        if (width > 2 && height > 2) {
            val pixelCount = width * height
            val gray = FloatArray(pixelCount)
            for (p in 0 until pixelCount) {
                val o = p * 3
                // ITU-R BT.601 luma weights are used on interleaved 3-byte RGB, masked with 0xff
                // because Byte is signed.
                val redGreen = (pixels[o + 1].toInt() and 0xff) * 0.587f + (pixels[o].toInt() and 0xff) * 0.299f
                gray[p] = (pixels[o + 2].toInt() and 0xff) * 0.114f + redGreen
            }
            var count = 0
            var sum = 0.0
            var sumSq = 0.0
            for (y in 1 until height - 1) {
                for (x in 1 until width - 1) {
                    val c = y * width + x
                    // This is the 4-neighbour Laplacian over interior pixels only. A flat image
                    // gives 0 everywhere and sharpness 0.
                    val laplacian = (gray[c - width] + gray[c + width] + gray[c - 1] + gray[c + 1] - gray[c] * 4.0f).toDouble()
                    sum += laplacian
                    sumSq = laplacian * laplacian + sumSq
                    count++
                }
            }
            sharpness = if (count > 0) {
                val n = count.toDouble()
                val mean = sum / n
                // Population variance, computed as E[x²] − mean².
                sumSq / n - mean * mean
            } else {
                0.0
            }
        } else {
            sharpness = 0.0
        }

        val analyzed = AnalyzedAsset(
            asset, previewHash, v768, signals.meanScore, labels, foodAnalysis, classifications, outcome.textLines,
            ocrText, screenshot, peopleObservations, sensitiveCategories, sharpness, visionFailures = failureNotes, visionSource = visionVersion
        )
        analyzed.labelModelSHA256 = scorer.version
        // If close() runs during analysis, the result is discarded and this throws.
        if (isClosed) throw ModelException("MLPipeline is closed")
        return analyzed
    }

    /// One record per detected face large enough to use, with an identity
    /// embedding and an age/gender estimate where those models are installed.
    fun detectFaces(faces: List<DetectedFace>, preview: RgbImage): List<AnalyzedFace> {
        val analyzed = ArrayList<AnalyzedFace>()
        var fullPreview: RgbImage? = null
        for (face in faces) {
            val box = face.box
            val quality = face.quality
            val previewWidth = preview.width
            val previewHeight = preview.height
            // Face size on the 480px analysis scale.
            val longEdge = maxOf(previewWidth, maxOf(previewHeight, 1))
            // Box sizes are fractions of the preview. For example, a 0.1-wide box on a 1920×1080
            // preview gives 192px, scaled by 480 / 1920 to 48.
            val faceSize = maxOf(box.width * previewWidth, previewHeight * box.height) * 480 / longEdge
            if (faceSize < 20.0) continue
            val record = AnalyzedFace().apply { this.box = box; this.quality = quality; size = faceSize; vector = FloatArray(0); source = "vision" }
            val landmarks = face.points
            val embedder = faceEmbedder
            if (embedder != null && landmarks != null) {
                val rightEye = landmarks.rightEye
                val leftEye = landmarks.leftEye
                // Only faces of at least 45px, quality 0.25 and |yaw| ≤ 0.9 get an identity
                // embedding. Smaller usable faces (20–45px) are still recorded.
                if (faceSize >= 45.0 && quality >= 0.25 && abs(face.yaw) <= 0.9) {
                    // The full preview is built at most once per call and reused for every later
                    // face.
                    if (fullPreview == null) fullPreview = scaleImageToMax(preview, null)
                    val source = fullPreview
                    val aligned = if (source != null) {
                        val points = listOf(leftEye, rightEye, landmarks.nose, landmarks.leftMouth, landmarks.rightMouth)
                            .map { ImageWarpUtils.toPixelPoint(it, source) }
                        @Suppress("UNCHECKED_CAST") val reference = ImageWarpUtils.referencePoints as List<Point2>
                        // Least-squares similarity transform from the landmarks to the reference points.
                        val transform = if (points.size == reference.size && points.size >= 2) {
                            val n = points.size.toDouble()
                            var srcX = 0.0
                            var srcY = 0.0
                            for (p in points) {
                                srcX = p.xCoord / n + srcX
                                srcY = p.yCoord / n + srcY
                            }
                            var dstX = 0.0
                            var dstY = 0.0
                            for (p in reference) {
                                dstX = p.xCoord / n + dstX
                                dstY = p.yCoord / n + dstY
                            }
                            var varSum = 0.0
                            var dotSum = 0.0
                            var crossSum = 0.0
                            for (i in 0 until points.size) {
                                val sx = points[i].xCoord - srcX
                                val sy = points[i].yCoord - srcY
                                val dx = reference[i].xCoord - dstX
                                val dy = reference[i].yCoord - dstY
                                dotSum = sy * dy + sx * dx + dotSum
                                crossSum = dy * sx - dx * sy + crossSum
                                varSum = sy * sy + sx * sx + varSum
                            }
                            // If the landmarks all coincide, varSum is 0 and no transform is
                            // built, so the face gets no embedding.
                            if (varSum > 1e-9) {
                                // This is the closed-form least-squares rotation plus uniform
                                // scale, with no reflection. a is scale·cos and b is scale·sin.
                                // For example, if the landmarks are the reference points spread
                                // twice as wide about their centroid, then dotSum = 2Σd², varSum =
                                // 4Σd², so a = 0.5 and b = 0.
                                val a = dotSum / varSum
                                val b = crossSum / varSum
                                if (b * b + a * a > 1e-12) {
                                    // The translation sends the landmark centroid (srcX, srcY)
                                    // exactly onto the reference centroid (dstX, dstY) under x' =
                                    // a·x − b·y + tx, y' = b·x + a·y + ty.
                                    SimilarityTransform(a, b, dstX - (a * srcX - b * srcY), dstY - (srcY * a + srcX * b))
                                } else null
                            } else null
                        } else null
                        // Transforms with a scale outside 0.02–20 are rejected, and no 112px
                        // aligned crop is produced for that face.
                        if (transform != null && transform.magnitude() > 0.02 && transform.magnitude() < 20.0) {
                            ImageWarpUtils.warpImage(source, transform, 112)
                        } else null
                    } else null

                    val embedding = if (aligned != null) {
                        try {
                            val count = aligned.width * aligned.height
                            // The identity model gets planar RGB with raw 0–255 values and no
                            // mean/std normalization, unlike the age crop below.
                            val planar = FloatArray(count * 3)
                            val rgb = aligned.data
                            for (p in 0 until count) {
                                val o = p * 3
                                planar[p] = (rgb[o].toInt() and 0xff).toFloat()
                                planar[count + p] = (rgb[o + 1].toInt() and 0xff).toFloat()
                                planar[count * 2 + p] = (rgb[o + 2].toInt() and 0xff).toFloat()
                            }
                            embedder.embed(planar)
                        } catch (error: IntelligenceException) {
                            null
                        }
                    } else null

                    if (source != null && embedding != null) {
                        record.vector = embedding
                        record.source = embedder.modelId
                        val estimator = ageEstimator
                        // Upright 224px crop around the face box, rotated so the eyes are level.
                        val ageCrop = if (estimator != null) {
                            val boxWidth = box.width
                            val imageWidth = source.width.toDouble()
                            val boxHeight = box.height
                            val imageHeight = source.height.toDouble()
                            val faceSide = maxOf(boxWidth * imageWidth, boxHeight * imageHeight)
                            val margin = 0.0
                            val cropSide = (2 * margin + 1) * faceSide
                            if (cropSide >= 8.0) {
                                val centerX = (boxWidth / 2 + box.x) * imageWidth - 0.5
                                val centerY = (boxHeight / 2 + box.y) * imageHeight - 0.5
                                val left = ImageWarpUtils.toPixelPoint(leftEye, source)
                                val right = ImageWarpUtils.toPixelPoint(rightEye, source)
                                val angle = atan2(right.yCoord - left.yCoord, right.xCoord - left.xCoord)
                                // The crop side is stretched to 224 output pixels. For example, a
                                // 112px face side gives scale 2.
                                val scale = 224.0 / cropSide
                                // Rotating by the negative eye angle brings the left-to-right eye
                                // line to horizontal.
                                val theta = -angle
                                val a = cos(theta) * scale
                                val b = sin(theta) * scale
                                ImageWarpUtils.warpImage(
                                    source,
                                    SimilarityTransform(
                                        a, b, 111.5 - (a * centerX - b * centerY),
                                        111.5 - (centerY * a + centerX * b)
                                    ), 224
                                )
                            } else null
                        } else null
                        if (estimator != null && ageCrop != null) {
                            val count = ageCrop.width * ageCrop.height
                            val normalized = FloatArray(count * 3)
                            val rgb = ageCrop.data
                            for (p in 0 until count) {
                                for (channel in 0 until 3) {
                                    // Bytes are masked with 0xff because Kotlin's Byte is signed.
                                    // Each channel is scaled to 0–1, normalized with
                                    // FaceAlignment.mean/std, and stored plane by plane (channel,
                                    // then pixel).
                                    normalized[channel * count + p] =
                                        ((rgb[p * 3 + channel].toInt() and 0xff).toFloat() / 255 - ImageWarpUtils.mean[channel]) /
                                            ImageWarpUtils.std[channel]
                                }
                            }
                            val estimate = run {
                                val tensor = try {
                                    normalized.toTensor(224)
                                } catch (error: OrtException) {
                                    // A tensor or session failure yields an unknown age and gender
                                    // for this face instead of failing the whole analysis.
                                    return@run AgeGender(null, null)
                                }
                                tensor.use {
                                    // The session run is serialized on the estimator's lock, and
                                    // the closed flag is read under that same lock.
                                    estimator.closeLock.withLock {
                                        if (estimator.closed) throw ModelException("FaceAge is closed")
                                        val result = try {
                                            estimator.session.run(mapOf("face" to tensor))
                                        } catch (error: OrtException) {
                                            return@withLock AgeGender(null, null)
                                        }
                                        result.use {
                                            val age = FaceAgeModel.readScalarOutput(result, "age")
                                                ?.let { maxOf(0.0, minOf(110.0, it.toDouble())) }
                                            val gender = FaceAgeModel.readScalarOutput(result, "gender")
                                            AgeGender(age, gender)
                                        }
                                    }
                                }
                            }
                            record.age = estimate.age
                            record.gender = estimate.gender
                        }
                    }
                }
            }
            analyzed.add(record)
        }
        // Largest first, quality as tie-break.
        return analyzed.sortedWith(compareBy<AnalyzedFace>({ -it.size }, { -it.quality }))
    }

    override fun close() {
        // The set is captured under the closed-check and released outside it,
        // so each handle is closed at most once.
        val handles: List<AutoCloseable>
        synchronized(closeables) {
            if (isClosed) return
            isClosed = true
            handles = closeables.toList()
        }
        // Release in reverse order of construction; failures are ignored.
        for (handle in handles.asReversed()) runCatching { handle.close() }
    }
}
