/*
 * Opens the bundled FaceAge ONNX model on the CPU and rejects it unless it has a 1x3x224x224
 * "face" input and both "age" and "gender" outputs. Before the session is built, any file tree at
 * the given model path is deleted, and sessions are created one at a time under a shared lock.
 * close can be called more than once, but only the first call closes the session. readScalarOutput
 * turns one named output into a finite Double or null.
 */
package app.intelligence

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtSession
import app.intelligence.AppUtils.toFloatArray
import app.messaging2.MessageStore
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class FaceAgeModel(v: MessageStore, model: File) : AutoCloseable {
    internal val closeLock = ReentrantLock()
    internal val session: OrtSession = loadSession(v = v, model = model)
    internal var closed = false

    init {
        if (OrtSessions.getInputShape(session, "face") != listOf(1L, 3L, 224L, 224L) ||
            !session.outputInfo.containsKey("age") || !session.outputInfo.containsKey("gender")
        ) {
            // The constructor throws right after this, so no caller will ever hold this session to
            // close it.
            session.close()
            throw ModelException("FaceAge has an unexpected interface")
        }
    }

    override fun close() {
        closeLock.withLock {
            if (!closed) {
                closed = true
                session.close()
            }
        }
    }

    companion object {
        /**
         * This lock is shared by every instance, so concurrent constructions never delete the path
         * or create sessions at the same time.
         */
        private val LOAD_LOCK = ReentrantLock()

        private fun loadSession(v: MessageStore, model: File): OrtSession = LOAD_LOCK.withLock {
            // Clear out any existing file tree at the model path before opening the bundled model.
            val path: Path = model.toPath()
            if (Files.exists(path, LinkOption.NOFOLLOW_LINKS)) {
                try {
                    // Deletion failures are swallowed, and loading goes on from the bundled
                    // resource anyway.
                    Files.walkFileTree(path, DeleteTreeVisitor())
                } catch (e: IOException) {
                }
            }
            val unit = ComputeUnit.cpuOnly
            val tips = TipsMode.standard
            OrtSessions.createSession(
                v.openResource("models/face-age-onnx/FaceAge.onnx"),
                "FaceAge",
                unit,
                tips,
            )
        }

        /**
         * Gives the first value of the named output as a Double, or null when the output is
         * missing, is not a tensor, is empty or is not finite. For example, [NaN] gives null and
         * [31.5] gives 31.5.
         */
        fun readScalarOutput(results: OrtSession.Result, name: String): Double? {
            val tensor = results.get(name).orElse(null) as? OnnxTensor ?: return null
            return tensor.toFloatArray().firstOrNull()?.takeIf(Float::isFinite)?.toDouble()
        }
    }
}
