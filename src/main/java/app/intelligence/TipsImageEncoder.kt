/*
 * Runs the TipsImage ONNX model on the CPU to turn an RGB image into an L2-normalized embedding
 * and, on request, its patches output. The constructor checks the model's input shape and output
 * names and closes the session if they do not match. encode converts the image to a planar float
 * tensor and runs the session under a lock. close shares that lock and the closed flag, so once
 * close has run, any later encode throws ModelException instead of using a closed session.
 */
package app.intelligence

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtException
import app.intelligence.AppUtils.toFloatArray
import java.nio.FloatBuffer
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.sqrt

/** TipsImage encoder: pixels 448×448 → L2-normalized embedding[768] plus, on request,
 *  the "patches" output (786432 values). Preprocessing: resize to (448,448), then /255
 *  only (no mean/std normalization).
 */
class TipsImageEncoder(utils: ImageSource) : AutoCloseable {
    /**
     * Owned by this object; it is released only by close() or by a failed interface check in init.
     */
    private val session = OrtSessions.createSession(utils, "TipsImage", ComputeUnit.cpuOnly, TipsMode.tipsImage)
    private val lock = ReentrantLock()
    private var closed = false

    init {
        val name = "pixels"
        val shape = OrtSessions.getInputShape(session, name)
        // The "pixels" input must be exactly [1, 3, 448, 448], and both "embedding" and "patches"
        // must be outputs.
        if (shape != listOf(
                1L,
                3L,
                448L,
                448L
            ) ||
                !session.outputInfo.containsKey("embedding") ||
                !session.outputInfo.containsKey("patches")
        ) {
            // The object never finishes construction here, so the session is closed before
            // throwing.
            session.close()
            throw ModelException("TipsImage has an unexpected interface")
        }
    }

    /** Image → (embedding[768], patches[786432]). Patches are only read when [withPatches];
     *  otherwise an empty array is returned in their place. */
    fun encode(png: RgbImage, withPatches: Boolean): Pair<FloatArray, FloatArray> {
        var image = png
        // Resizes only when a side differs from 448; image.data is read below as interleaved RGB,
        // three bytes per pixel.
        if (image.width != 448 ||
            image.height != 448
        ) {
            image = AppUtils.resizeImage(
                image,
                448,
                448
            )
        }
        // n = 200704 pixels; chw holds 602112 floats laid out as planes: R in [0, n), G in [n, 2n)
        // and B in [2n, 3n).
        val n = 448 * 448
        val chw = FloatArray(3 * n)
        val rgb = image.data
        // Pixel i takes bytes 3i to 3i+2; masking with 0xFF turns a signed byte into 0 to 255, so
        // byte -1 becomes 255 and then 1.0f.
        for (i in 0 until n) {
            val o = i * 3
            chw[i] = (rgb[o].toInt() and 0xFF) / 255f    // TIPS: no mean/std — EXACTLY /255
            chw[n + i] = (rgb[o + 1].toInt() and 0xFF) / 255f
            chw[2 * n + i] = (rgb[o + 2].toInt() and 0xFF) / 255f
        }
        val shape = longArrayOf(1, 3, 448L, 448L)
        // The tensor is built outside the lock; use closes it once the locked run returns or
        // throws.
        val tensor = OnnxTensor.createTensor(OrtSessions.getEnvironment(), FloatBuffer.wrap(chw), shape)
        tensor.use { return runLocked {
            val outputs = try {
                session.run(mapOf("pixels" to tensor))
            } catch (error: OrtException) {
                throw ModelException("TipsImage prediction failed: ${error.message}")
            }
            outputs.use {
                val embeddingTensor = outputs["embedding"]
                    .orElse(null) as? OnnxTensor
                    ?: throw ModelException("TipsImage returned no embedding")
                val raw = embeddingTensor.toFloatArray()
                var sum = 0f
                for (value in raw) sum += value * value
                val norm = sqrt(sum)
                // A near-zero norm leaves the values unscaled rather than dividing by it; raw [3,
                // 4] has norm 5 and becomes [0.6, 0.8].
                val values = if (norm <= 1e-12f) raw else FloatArray(raw.size) { raw[it] / norm }
                if (values.size != 768) {
                    throw ModelException("TipsImage embedding has ${values.size} values")
                }
                // Stays empty when withPatches is false, and also when the patches output is
                // missing from the results, which raises no error.
                var patches = FloatArray(0)
                if (withPatches) {
                    val patchTensor = outputs["patches"]
                        .orElse(null) as? OnnxTensor
                    if (patchTensor != null) {
                        patches = patchTensor.toFloatArray()
                        if (patches.size != 786432) {
                            throw ModelException("TipsImage patches have ${patches.size} values")
                        }
                    }
                }
                Pair(values, patches)
            }
        } }
    }

    /**
     * Holds the lock for the whole block, including session.run, so calls run one at a time and
     * close waits for a run in progress.
     */
    private fun <T> runLocked(block: () -> T): T {
        lock.withLock {
            if (closed) throw ModelException("TipsImage is closed")
            return block()
        }
    }

    /**
     * Safe to call more than once; only the first call closes the session.
     */
    override fun close() {
        lock.withLock {
            if (closed) return
            closed = true
            session.close()
        }
    }
}
