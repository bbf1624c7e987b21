/*
 * Creates ONNX Runtime sessions from a file path or an in-memory byte model, all sharing one
 * lazily obtained OrtEnvironment. Per-call options come from the platform and the TipsMode flags.
 * Load failures from the runtime, or from a missing native library, are rethrown as ModelException
 * carrying the model name.
 */
package app.intelligence

import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtException
import ai.onnxruntime.OrtSession
import ai.onnxruntime.TensorInfo

internal object OrtSessions {
    /**
     * Fetched on the first getEnvironment or createSession call and reused after that.
     */
    private val environment = lazy { OrtEnvironment.getEnvironment() }
    /**
     * Platform.isArmMobile is read once and cached for every later session.
     */
    private val disableKleidiai = lazy { Platform.isArmMobile }

    fun getEnvironment(): OrtEnvironment = environment.value

    /**
     * Returns null when the session has no input with that name or when that input is not a
     * tensor.
     */
    fun getInputShape(session: OrtSession, name: String): List<Long>? =
        (session.inputInfo[name]?.info as? TensorInfo)?.shape?.toList()

    /**
     * Only FileImageSource and ByteImageSource load. Any other ImageSource throws
     * NoWhenBranchMatchedException, which is not wrapped in ModelException.
     */
    fun createSession(source: ImageSource, name: String, computeUnit: ComputeUnit, tips: TipsMode): OrtSession = try {
        // use closes the options whether the session is created or creation throws.
        OrtSession.SessionOptions().use { options ->
            if (disableKleidiai.value) {
                options.addConfigEntry("mlas.disable_kleidiai", "1")
            }
            if (tips.imageTips) {
                options.addConfigEntry("session.qdq_matmulnbits_accuracy_level", "1")
            }
            if (!tips.textTips) {
                options.setCPUArenaAllocator(false)
                options.setMemoryPatternOptimization(false)
            }
            when (source) {
                is FileImageSource -> getEnvironment().createSession(source.file.absolutePath, options)
                is ByteImageSource -> getEnvironment().createSession(source.bytes, options)
                else -> throw NoWhenBranchMatchedException()
            }
        }
    } catch (e: OrtException) {
        // Only the message is kept; the original exception is not attached as the cause.
        throw ModelException("$name did not load: ${e.message}")
    } catch (e: UnsatisfiedLinkError) {
        throw ModelException("$name did not load: ${e.message}")
    }
}
