/*
 * Runs on-device ML Kit text recognition and face detection over a packed RGB image and returns
 * the results as VisionObservations with boxes normalized to the image size. analyze converts the
 * byte buffer to an ARGB Bitmap, wraps it as an InputImage, then runs recognizeText and the face
 * detector in turn, each waiting up to 30 seconds per task. A failure in either feature is
 * recorded under its own key in the failures map rather than thrown. The recognizer map and the
 * face detector are created lazily, so only requested features build them, and close releases only
 * what was built. Companion functions rank text lines by script, and turn each Face into a quality
 * score and ordered landmark points, using a luminance grid for the sharpness and exposure terms.
 */
package app.intelligence

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.LocaleList
import android.os.SystemClock
import com.google.android.gms.internal.mlkit_vision_common.zzms
import com.google.android.gms.internal.mlkit_vision_common.zzmu
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.tasks.Tasks
import app.ui2.DispatchTask
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.text.TextRecognizer as OptionalTextApi
import com.google.mlkit.vision.common.InputImage as VisionImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetector
import matrix.Matrix2
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class ImageAnalyzer(context: Context) : AutoCloseable {
    /**
     * Set once in init and kept in insertion order: latin always comes first, then japanese,
     * korean or chinese in the order their languages first appear in the device locale list.
     */
    internal val scripts: Set<ScriptType>
    /**
     * Built only when first read; close checks isInitialized, so closing never triggers creation.
     */
    private val textRecognizers: Lazy<Map<ScriptType, OptionalTextApi>>
    private val faceDetector: Lazy<FaceDetector>
    /**
     * Built in init from the resolved script set, so the string changes with the device languages.
     */
    val modelVersion: String

    fun analyze(
        image: RgbImage,
        options: VisionRequestOptions
    ): VisionObservations {
        val w = image.width
        val h = image.height
        // Classifications, saliency and the feature print are always returned empty; only text
        // lines and faces can be filled in.
        val classifications: List<ExternalLabel> = emptyList()
        val saliency: List<NormalizedRect> = emptyList()
        var textLines: List<RecognizedLine> = emptyList()
        var faces: List<DetectedFace> = emptyList()
        val featurePrint: FloatArray = FloatArray(0)
        val failures: MutableMap<String, String> = mutableMapOf()
        // The classify failure is recorded on every call, while saliency and featurePrint failures
        // are added only when those features were requested.
        failures["classify"] = "not available on Android"
        if (options.saliency) failures["saliency"] = "not available on Android"
        if (options.featurePrint) failures["featurePrint"] = "not available on Android"
        // Returning here, before any pixel copy, skips allocating the Bitmap when neither text nor
        // faces is wanted.
        if (!(options.text || options.faces)) return VisionObservations(
            classifications = classifications,
            salientRegions = saliency,
            textLines = textLines,
            faces = faces,
            featurePrint = featurePrint,
            failures = failures
        )
        // Expects image.data to hold at least w*h*3 bytes, interleaved R, G, B per pixel in
        // row-major order; pixel i reads bytes 3i to 3i+2, so pixel 2 reads bytes 6, 7 and 8.
        val pixels = IntArray(w * h)
        val data =
            image.data
        for (i in pixels.indices) {
            val index: Int = i * 3
            pixels[i] = Color.argb(
                255,
                data[index].toInt() and 0xFF,
                data[index + 1].toInt() and 0xFF,
                data[index + 2].toInt() and 0xFF
            )
        }
        // The Bitmap is recycled in the finally block, so neither it nor the InputImage wrapping
        // it may be used after analyze returns.
        val bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
        try {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // Rotation 0 treats the pixels as upright, so detector boxes share the coordinate
            // space of w and h used for normalizing.
            val vi = VisionImage.fromBitmap(bitmap, 0)
            // Input-image creation logging
            zzmu.zza(
                zzms.zzb("vision-common"),
                -1,
                1,
                elapsedRealtime,
                bitmap.height,
                bitmap.width,
                bitmap.allocationByteCount,
                0
            )

            if (options.text) {
                try {
                    // Any exception from text recognition, including a timeout, is stored under
                    // "text" and does not stop face detection from running.
                    textLines = recognizeText(vi, w, h, options.minimumTextHeight)
                } catch (e: Exception) {
                    failures["text"] = e.message ?: e.javaClass.simpleName
                }
            }
            if (options.faces) {
                try {
                    val detector = faceDetector.value
                    val detectFaces = detector.process(vi)
                    // Tasks.await blocks the calling thread and throws if called on the main
                    // thread; that exception, or a timeout after 30 seconds, is caught and stored
                    // under "faces".
                    val timeout = Tasks.await(detectFaces, 30L, TimeUnit.SECONDS)
                    faces = timeout.map({ buildFaceResult(it, image) })
                } catch (e: Exception) {
                    failures["faces"] = e.message ?: e.javaClass.getSimpleName()
                }
            }
            return VisionObservations(
                classifications = classifications,
                salientRegions = saliency,
                textLines = textLines,
                faces = faces,
                featurePrint = featurePrint,
                failures = failures
            )
        } finally {
            bitmap.recycle()
        }
    }

    /**
     * Runs every recognizer in the map one after another on the same image, each awaited up to 30
     * seconds; exceptions propagate to the caller, and analyze records them under "text".
     */
    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    fun recognizeText(
        image: VisionImage,
        width: Int,
        height: Int,
        minimumHeight: Float
    ): List<RecognizedLine> {
        val candidates = mutableListOf<ScriptBounds>()
        textRecognizers.value.forEach { (script, recognizer) ->
            val recognize = recognizer.process(image)
            Tasks.await(recognize, 30L, TimeUnit.SECONDS).textBlocks.forEach { block ->
                val elements = synchronized(block) {
                    block.lines
                }
                elements.forEach { line ->
                    val text = line.text ?: ""
                    val cleanText = text.trim()
                    val rect = line.boundingBox
                    if (rect != null && cleanText.isNotEmpty()) {
                        // Pixel boxes are divided by the image size; a 24-pixel-high line in a
                        // 480-pixel-high image gets height 0.05, which passes a minimumHeight of
                        // 0.03.
                        val normalizedRect = NormalizedRect(
                            rect.left.toDouble() / width.toDouble(),
                            rect.top.toDouble() / height.toDouble(),
                            rect.width().toDouble() / width.toDouble(),
                            rect.height().toDouble() / height.toDouble()
                        )
                        if (normalizedRect.height >= minimumHeight) {
                            candidates += ScriptBounds(
                                RecognizedLine(
                                    cleanText,
                                    line.confidence.toDouble().coerceIn(0.0, 1.0),
                                    normalizedRect
                                ),
                                script,
                                rect
                            )
                        }
                    }
                }
            }
        }
        // With only one recognizer there is nothing to deduplicate, so lines keep the order the
        // recognizer returned them in.
        if (textRecognizers.value.size == 1) {
            return candidates.map { it.source }
        }
        val selected = mutableListOf<ScriptBounds>()
        // Candidates are visited from highest score down, so when two boxes overlap the
        // better-scoring one is the one kept.
        for (candidate in candidates.sortedWith(compareByDescending(::scoreByScript))) {
            // Overlap is measured against the smaller of the two boxes
            val duplicate = selected.any { existing ->
                val kept = existing.rect
                val rect = candidate.rect
                val overlapWidth = min(kept.right, rect.right) - max(kept.left, rect.left)
                val overlapHeight = min(kept.bottom, rect.bottom) - max(kept.top, rect.top)
                // Example in pixels: a kept 100x20 box and a 50x20 candidate overlapping by 40x20
                // give 800 / 1000 = 0.8, above 0.5, so the candidate is dropped; boxes that only
                // touch give 0.0.
                val overlap = if (overlapWidth > 0 && overlapHeight > 0) {
                    val smallerArea = min(
                        kept.width().toLong() * kept.height(),
                        rect.width().toLong() * rect.height()
                    ).coerceAtLeast(1L)
                    overlapWidth.toDouble() * overlapHeight / smallerArea
                } else {
                    0.0
                }
                overlap > 0.5
            }
            if (!duplicate) {
                selected += candidate
            }
        }
        // Survivors are put in reading order by pixel top, then by left.
        return selected.sortedWith(
            compareBy<ScriptBounds> { it.rect.top }
                .thenBy { it.rect.left })
            .map { it.source }
    }

    /**
     * Each close is wrapped in runCatching, so one failing close neither stops the others nor
     * throws out of close.
     */
    override fun close() {
        if (textRecognizers.isInitialized()) {
            textRecognizers.value.values.forEach {
                runCatching { it.close() }
            }
        }
        if (faceDetector.isInitialized()) {
            runCatching { faceDetector.value.close() }
        }
    }

    companion object {
        // Lines whose script matches the recognizer that produced them score higher
        fun scoreByScript(script: ScriptBounds): Double {
            val text: String = script.source.text
            var containsCjk = false
            for (i in 0 until text.length) {
                val char = text[i]
                val unicode = Character.UnicodeBlock.of(char)
                if (unicode != null && (unicode == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || unicode == Character.UnicodeBlock.HIRAGANA || unicode == Character.UnicodeBlock.KATAKANA || unicode == Character.UnicodeBlock.HANGUL_SYLLABLES || unicode == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || unicode == Character.UnicodeBlock.HANGUL_JAMO)) {
                    containsCjk = true
                    // One CJK character is enough to class the whole line, so the scan stops
                    // there.
                    break
                }
            }
            val y: ScriptType = script.script
            val latin: ScriptType = ScriptType.latin
            // Every non-latin script counts as a match for any CJK text; japanese, korean and
            // chinese are not told apart here.
            val matchesScript: Boolean =
                y != latin && containsCjk || y == latin && !containsCjk
            return (if (matchesScript) 2.0 else 0.0) + script.source.confidence
        }

        fun buildFaceResult(
            face: Face,
            image: RgbImage
        ): DetectedFace {
            val faceRect = face.getBoundingBox()
            val w = image.width.toDouble()
            val h = image.height.toDouble()
            // Detector boxes are enlarged and shifted to form the returned rect. For a 640x480
            // image and a 140-pixel-wide face centered at x=320: w2 = (140/640)/0.875 = 0.25, and
            // x = 0.5 + 0.017*0.25 = 0.50425, so the left edge is 0.37925.
            val w2 = (faceRect.width().toDouble() / w) / 0.875
            val h2 = (faceRect.height().toDouble() / h) / 1.161
            val x = (faceRect.exactCenterX().toDouble() / w) - (w2 * -0.017)
            val y = (faceRect.exactCenterY().toDouble() / h) - (h2 * -0.088)
            val rect = NormalizedRect(
                x - (w2 / 2.0),
                y - (h2 / 2.0),
                w2,
                h2
            )
            val yaw = Math.toRadians(face.getHeadEulerAngleY().toDouble())
            // Rescales the enlarged face size as if the image's long side were 480 pixels: a
            // 160-pixel face in a 640-wide image becomes 120.
            val scaledSize = max(rect.width * image.width, rect.height * image.height) * 480.0
            val signum = max(image.width, image.height)
            // Dividing by at least 1 and clamping the result to at least 1 keeps the logarithm
            // below finite.
            val size = (scaledSize / max(signum, 1)).coerceAtLeast(1.0)
            // On this log curve size 30 maps to 0.25 and size 160 to 0.80. Size 120 gives
            // 0.55*ln(4)/ln(160/30), about 0.456, so the size term is about 0.706, then clamped to
            // 0.1..0.85.
            val logCurve = ((ln(size) - ln(30.0)) * 0.55) / (ln(160.0) - ln(30.0))
            val clamped = (0.25 + logCurve).coerceIn(0.1, 0.85)
            // The region is clamped to the image, and x2 and y2 hold its clamped width and height
            // rather than corner coordinates.
            val x1 = (rect.left * image.width).coerceIn(
                0.0,
                image.width.toDouble()
            )
            val y1 = (rect.top * image.height).coerceIn(0.0, image.height.toDouble())
            val x2 = (((rect.left + rect.width) * image.width).coerceIn(
                0.0,
                image.width.toDouble()
            )) - x1
            val y2 = (((rect.top + rect.height) * image.height).coerceIn(
                0.0,
                image.height.toDouble()
            )) - y1
            // Regions under 4 pixels in either direction get no grid, and the fallback terms use a
            // fixed 0.3 sharpness and 0.5 exposure.
            val grid = if (!(x2 < 4.0) && !(y2 < 4.0)) luminanceGrid(image, x1, y1, x2, y2) else null
            val terms = if (grid == null) {
                FaceTerms(
                    clamped,
                    0.3,
                    0.5,
                    (cos(abs(yaw).coerceAtMost(Math.PI / 2.0)) * 0.5 + 0.5).coerceIn(0.5, 1.0)
                )
            } else {
                val values = grid.values
                val mean = values.sum() / values.size.toDouble()
                var sq = 0.0
                for (value in values) {
                    val x3 = value - mean
                    sq = (x3) * x3 + sq
                }
                // Population variance of the cell means; a nearly flat region below 1.0 gets the
                // minimum sharpness, which also avoids dividing by a near-zero deviation further
                // down.
                val variance = sq / values.size.toDouble()
                val sharpness = if (variance < 1.0) {
                    0.3
                } else if (grid.columns >= 3 && grid.rows >= 3) {
                    val values2 = grid.values
                    val columns = grid.columns
                    val rowLimit = grid.rows - 1
                    var sum = 0.0
                    var count = 0
                    // Laplacian energy over the interior cells
                    for (y in 1..<rowLimit) {
                        val nextColBase = y * columns
                        for (x in 1..<columns - 1) {
                            val i = nextColBase + x
                            val lap =
                                4 * values2[i] - values2[i - 1] - values2[i + 1] - values2[i - columns] - values2[i + columns]
                            sum += ((lap) * lap)
                            count += 1
                        }
                    }
                    val rawLap = sqrt(sum / count.toDouble())
                    // The RMS Laplacian is divided by the standard deviation, so overall contrast
                    // cancels out; a ratio of 0.05 maps to 0.3 and a ratio of 0.30 maps to 1.0.
                    val raw = ((((rawLap / sqrt(variance)) - 0.05) / 0.25) * 0.7 + 0.3).coerceIn(
                        0.3,
                        1.0
                    )
                    raw
                } else {
                    0.3
                }
                val mean2 = grid.values.sum() / grid.values.size.toDouble()
                // Dark means below 40 score 0.5 + mean/80, so 20 gives 0.75; bright means above
                // 225 score 0.5 + (255 - mean)/60, so 240 gives 0.75; the range in between scores
                // 1.0.
                val exposure = if (mean2 < 40.0) {
                    mean2 * 0.5 / 40 + 0.5
                } else if (mean2 > 225.0) {
                    ((255 - mean2) * 0.5) / 30 + 0.5
                } else {
                    1.0
                }
                val clamped2 = exposure.coerceIn(0.5, 1.0)
                val pose =
                    (cos(abs(yaw).coerceAtMost(Math.PI / 2.0)) * 0.5 + 0.5).coerceIn(0.5, 1.0)
                FaceTerms(clamped, sharpness, clamped2, pose)
            }
            // The size term is at most 0.85 and the other terms at most 1, so the product already
            // stays below 0.85; a 120-size face that is sharp, well exposed and frontal scores
            // about 0.706.
            val clamped3 =
                (terms.size * terms.sharpness * terms.exposure * terms.pose).coerceIn(0.0, 1.0)
            // Roll and yaw are returned in radians, converted from the detector's degrees.
            val roll = Math.toRadians(face.getHeadEulerAngleZ().toDouble())
            val faceTerms =
                DetectedFace(rect, clamped3, roll, yaw, buildFacePoints(face, image.width, image.height))
            return faceTerms
        }

        // Mean luma over a grid of at most 64x64 cells covering the given pixel region
        private fun luminanceGrid(
            image: RgbImage,
            x: Double,
            y: Double,
            width: Double,
            height: Double
        ): Matrix2 {
            // The cell count along each axis is the region size in pixels capped at 64, so a
            // 40x100 region gives 40 columns and 64 rows, and each cell covers at least one pixel.
            val w = image.width
            val h = image.height
            val columns = width.toInt().coerceAtMost(64)
            val rows = height.toInt().coerceAtMost(64)
            val output = DoubleArray(rows * columns)
            for (row in 0..<rows) {
                // Bounds are truncated to integers; the start is clamped to the last row, and the
                // end is forced past the start and no further than the image edge, so a cell is
                // never empty while the region lies inside the image.
                var start = (row * height / rows + y).toInt()
                if (start > h - 1) {
                    start = h - 1
                }
                var end = ((row + 1) * height / rows + y).toInt()
                if (end <= start) {
                    end = start + 1
                }
                if (end > h) {
                    end = h
                }
                for (column in 0..<columns) {
                    var startXPoint = (column * width / columns + x).toInt()
                    if (startXPoint > w - 1) {
                        startXPoint = w - 1
                    }
                    var endX = ((column + 1) * width / columns + x).toInt()
                    if (endX <= startXPoint) {
                        endX = startXPoint + 1
                    }
                    if (endX > w) {
                        endX = w
                    }
                    var sum = 0.0
                    var count = 0
                    for (py in start..<end) {
                        for (px in startXPoint..<endX) {
                            // Luma uses the BT.601 weights 0.299, 0.587 and 0.114 on channels 0, 1
                            // and 2.
                            val red = image.channelAt(px, py, 0).toDouble() * 0.299
                            val redGreen = image.channelAt(px, py, 1).toDouble() * 0.587 + red
                            sum = image.channelAt(px, py, 2).toDouble() * 0.114 + redGreen + sum
                            count += 1
                        }
                    }
                    output[row * columns + column] = if (count > 0) sum / count.toDouble() else 0.0
                }
            }
            // Values are stored row-major at row*columns+column, the layout the Laplacian loop in
            // buildFaceResult indexes.
            return Matrix2(columns, output, rows)
        }

        private fun buildFacePoints(
            face: Face,
            width: Int,
            height: Int
        ): FacePoints? {
            // Returns null if either eye, the nose or either mouth corner is missing; the
            // bottom-mouth point is optional and only changes the anchor from a two-point to a
            // three-point average.
            val leftEye = getLandmarkPoint(face, 4) ?: return null
            val rightEye = getLandmarkPoint(face, 10) ?: return null
            val nose = getLandmarkPoint(face, 6) ?: return null
            val mouthLeft = getLandmarkPoint(face, 5) ?: return null
            val mouthRight = getLandmarkPoint(face, 11) ?: return null
            val bottomMouth = getLandmarkPoint(face, 0)
            val mouthAnchor =
                if (bottomMouth != null) {
                    Point2(
                        (mouthLeft.xCoord + mouthRight.xCoord + bottomMouth.xCoord) / 3.0,
                        (mouthLeft.yCoord + mouthRight.yCoord + bottomMouth.yCoord) / 3.0
                    )
                } else {
                    Point2(
                        (mouthLeft.xCoord + mouthRight.xCoord) / 2.0,
                        (mouthLeft.yCoord + mouthRight.yCoord) / 2.0
                    )
                }
            val margin = width.toDouble()
            val vMargin = height.toDouble()
            // abs(v) <= Double.MAX_VALUE is false for NaN and infinity, and the range allows
            // points up to one image width or height beyond each edge; any point failing either
            // test makes the result null.
            if (!listOf(leftEye, rightEye, nose, mouthLeft, mouthRight, mouthAnchor).all {
                    abs(it.xCoord) <= Double.MAX_VALUE &&
                            abs(it.yCoord) <= Double.MAX_VALUE &&
                            it.xCoord >= -margin && it.xCoord <= margin * 2.0 &&
                            it.yCoord >= -vMargin && it.yCoord <= vMargin * 2.0 }
            ) {
                return null
            }
            val eyeCenter = Point2(
                (leftEye.xCoord + rightEye.xCoord) / 2.0,
                (leftEye.yCoord + rightEye.yCoord) / 2.0
            )
            val mouthOffset = Point2(
                mouthAnchor.xCoord - eyeCenter.xCoord,
                mouthAnchor.yCoord - eyeCenter.yCoord
            )
            // The side test below needs a non-degenerate eye-to-mouth axis and distinct eyes, so
            // points closer than 1e-6 give null.
            if (hypot(mouthOffset.xCoord, mouthOffset.yCoord) <= 1.0E-6 || hypot(
                    leftEye.xCoord - rightEye.xCoord,  leftEye.yCoord - rightEye.yCoord
                ) <= 1.0E-6
            ) {
                return null
            }
            // Both the eyes and the mouth corners are ordered by the same crossProduct rule
            // against the eye-to-mouth axis, smaller value first, so the order no longer depends
            // on the detector's left and right labels.
            val (eyeA, eyeB) = if (FacePoints.crossProduct(
                    eyeCenter,
                    mouthOffset,
                    leftEye) <= FacePoints.crossProduct(eyeCenter, mouthOffset, rightEye)
            ) {
                leftEye to rightEye
            } else {
                rightEye to leftEye
            }
            val (mouthA, mouthB) = if (FacePoints.crossProduct(
                    eyeCenter,
                    mouthOffset,
                    mouthLeft) <= FacePoints.crossProduct(eyeCenter, mouthOffset, mouthRight)
            ) {
                mouthLeft to mouthRight
            } else {
                mouthRight to mouthLeft
            }
            val point = PointScaler(width, height)
            return FacePoints(
                point(eyeA),
                point(eyeB),
                point(nose),
                point(mouthA),
                point(mouthB)
            )
        }

        /**
         * getLandmark gives null when the detector did not find that landmark, and the float
         * position is widened to Double.
         */
        fun getLandmarkPoint(face: Face, index: Int): Point2? {
            val position = face.getLandmark(index)?.position
            return if (position != null) {
                Point2(position.x.toDouble(), position.y.toDouble())
            } else {
                null
            }
        }
    }

    init {
        // A LinkedHashSet keeps insertion order and ignores repeats: locales ko-KR, en-US, ja-JP
        // give latin, korean, japanese, and languages other than these three add nothing.
        val resolvedScripts: LinkedHashSet<ScriptType> = LinkedHashSet<ScriptType>()
        resolvedScripts.add(ScriptType.latin)
        val preferredLanguages = LocaleList.getDefault()
        val languageCount: Int = preferredLanguages.size()
        var i = 0
        while (i < languageCount) {
            when (preferredLanguages.get(i).language) {
                "ja" -> resolvedScripts.add(ScriptType.japanese)
                "ko" -> resolvedScripts.add(ScriptType.korean)
                "zh" -> resolvedScripts.add(ScriptType.chinese)
            }
            i += 1
        }
        this.scripts = resolvedScripts
        val applicationContext = context.getApplicationContext()
        // ML Kit is initialized with the application context here, before either lazy initializer
        // can run.
        MlKitContext.initializeIfNeeded(applicationContext, TaskExecutors.MAIN_THREAD)
        @Suppress("UNCHECKED_CAST")
        this.textRecognizers = lazy(DispatchTask(this, 28)) as Lazy<Map<ScriptType, OptionalTextApi>>
        @Suppress("UNCHECKED_CAST")
        this.faceDetector = lazy(KeyListSerializer(24)) as Lazy<FaceDetector>
        // resolvedScripts already starts with latin, so the union has the same members and order
        // as resolvedScripts.
        this.modelVersion = "mlkit-text-16.0.1-" + (setOf(ScriptType.latin) + resolvedScripts).joinToString("+") + "/mlkit-face-16.1.7-box-1/quality-1"
    }
}
