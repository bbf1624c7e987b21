/*
 * Wraps an ONNX Runtime session for the SFace model, loaded on the CPU from a store resource, and
 * turns face input into a unit-length identity vector of 128 values. The constructor rejects a
 * model whose interface differs. embed runs the session and checks the closed flag under one lock,
 * then normalises outside it. After close, embed throws ModelException.
 */
package app.intelligence

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtException
import ai.onnxruntime.OrtSession
import app.intelligence.AppUtils.toFloatArray
import app.intelligence.AppUtils.toTensor
import app.messaging2.MessageStore
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.sqrt

/** Runs the SFace model and returns L2-normalised face embeddings. */
class FaceEmbedder(store: MessageStore) : AutoCloseable {
    val modelId = "sface-int8-v1"
    val inputSize = 128

    /**
     * Held for each run and by close, so the session cannot be closed while a run is using it.
     */
    private val lock = ReentrantLock()
    private val session: OrtSession

    private var closed = false

    init {
        session = OrtSessions.createSession(
            store.openResource("models/sface-onnx/SFace.onnx"),
            name = "SFace",
            computeUnit = ComputeUnit.cpuOnly,
            tips = TipsMode.standard,
        )
        val input = OrtSessions.getInputShape(session, "face")
        // The model must accept one 1×3×112×112 face tensor and produce an identity output. The
        // session is closed here because a failed constructor leaves no object that could close it
        // later.
        if (
            input != listOf<Long>(1, 3, 112, 112) ||
                !session.outputInfo.containsKey("identity")
        ) {
            session.close()
            throw ModelException("SFace has an unexpected interface")
        }
    }

    fun embed(face: FloatArray): FloatArray {
        val values = face.toTensor(112).use { tensor ->
            lock.withLock {
                if (closed) throw ModelException("SFace is closed")
                val result = try {
                    session.run(mapOf("face" to tensor))
                } catch (e: OrtException) {
                    throw ModelException("SFace prediction failed: ${e.message}")
                }
                result.use { output ->
                    val named = output["identity"].orElse(null) as? OnnxTensor
                        ?: throw ModelException("SFace returned no identity")
                    named.toFloatArray()
                }
            }
        }
        // This is the L2 norm: for an output of 3, 4 and then zeros, the norm is 5 and the result
        // begins 0.6, 0.8.
        val norm = sqrt(values.fold(0f) { sum, value -> sum + value * value })
        // An all-zero output is returned unscaled rather than divided by zero.
        val normalized = if (norm > 1e-12f) {
            FloatArray(values.size) { i -> values[i] / norm }
        } else {
            values
        }
        if (normalized.size != inputSize || normalized.any { !it.isFinite() }) {
            throw ModelException("SFace identity has ${normalized.size} values")
        }
        return normalized
    }

    override fun close() {
        lock.withLock {
            if (closed) return
            closed = true
            session.close()
        }
    }
}
