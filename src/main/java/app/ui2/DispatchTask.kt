package app.ui2

import app.intelligence.ImageAnalyzer
import app.intelligence.ScriptType
import app.intelligence.lifeSummary
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import content.ContentTracker

/**
 * One task for executors and lazy values; [kind] picks the body. Kind 23 (ImpoSuspendTask kind 21,
 * run on the tracker's scheduler after a reload) hands the tracker's changes to its observers.
 * Kind 28 builds ImageAnalyzer's text recognizers, one per resolved script. Only the Latin
 * recognizer is served to this build (com.google.mlkit:text-recognition); the Chinese, Japanese
 * and Korean recognizers live in their own ML Kit artifacts, so those scripts get no recognizer.
 */
class DispatchTask(private val target: Any?, private val kind: Int) : Runnable, () -> Any? {
    override fun run() {
        invoke()
    }

    override fun invoke(): Any? = when (kind) {
        23 -> (target as ContentTracker).dispatchChanges()
        // Kind 27 (CutoffPredicate, run through ClusterQuery's executor) groups the photo index into the life summary.
        27 -> (target as app.intelligence.ClusterQuery).lifeSummary()
        28 -> {
            val recognizers = LinkedHashMap<ScriptType, TextRecognizer>()
            for (script in (target as ImageAnalyzer).scripts) {
                if (script == ScriptType.latin) {
                    recognizers[script] = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
                }
            }
            recognizers
        }
        else -> throw IllegalArgumentException("No dispatch task of kind $kind")
    }
}
