package app.ui2

import app.intelligence.ImageAnalyzer
import app.intelligence.ScriptType
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

/**
 * Merged task: one body per kind, run as a lazy initializer (invoke) or on an executor (run).
 * Kind 28 builds ImageAnalyzer's text recognizers, one per resolved script. Only the Latin
 * recognizer is served to this build (com.google.mlkit:text-recognition); the Chinese, Japanese
 * and Korean recognizers live in their own ML Kit artifacts, so those scripts get no recognizer.
 */
class DispatchTask(private val target: Any?, private val kind: Int) : () -> Any?, Runnable {
    override fun invoke(): Any? =
        when (kind) {
            28 -> {
                val recognizers = LinkedHashMap<ScriptType, TextRecognizer>()
                for (script in (target as ImageAnalyzer).scripts) {
                    if (script == ScriptType.latin) {
                        recognizers[script] = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
                    }
                }
                recognizers
            }
            else -> throw IllegalStateException("DispatchTask kind $kind is not written")
        }

    override fun run() {
        invoke()
    }
}
