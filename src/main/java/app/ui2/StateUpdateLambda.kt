/*
 * Applies one argument to two shared MutableState cells, with the update chosen by kind at
 * construction; invoke always returns Unit.
 */
package app.ui2

// One class backs several state-update callbacks; kind picks the callback to run.
class StateUpdateLambda(
    private val first: androidx.compose.runtime.MutableState<Any?>,
    private val second: androidx.compose.runtime.MutableState<Any?>,
    private val kind: Int,
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(tP: Any?): Any? {
        when (kind) {
            0, 1, 2 -> {
                val t = tP as String
                // Kinds 0 to 2 keep at most the first 100 characters and always set second to
                // false.
                first.value = t.take(100)
                second.value = false
            }
            3 -> {
                val t = tP as String
                first.value = t
                val counter = second
                // second must already hold a Number. It grows by one on every call, even when t
                // equals the stored text.
                counter.value = (counter.value as Number).toInt() + 1
            }
            4 -> {
                val t = tP as String
                // Forwards t only while first holds true; second must hold a one-argument
                // function.
                if (first.value as Boolean) {
                    (second.value as Function1<String, Any?>).invoke(t)
                }
                return Unit
            }
            5 -> {
                val t = tP as String
                first.value = t
                val counter = second
                counter.value = (counter.value as Number).toInt() + 1
            }
            6 -> {
                val t = tP as String
                first.value = t
                val counter = second
                counter.value = (counter.value as Number).toInt() + 1
            }
            7 -> {
                val k0 = tP as androidx.compose.ui.graphics.GraphicsLayerScope
                // Alpha drops to 0.5 when first's text is empty or second is false.
                k0.alpha = if ((first.value as String).length == 0 || !(second.value as Boolean)) 0.5f else 1.0f
            }
            8 -> {
                val t = tP as String?
                first.value = null
                second.value = t
            }
            9 -> {
                val t = tP as String
                first.value = t
                second.value = null
            }
            10 -> {
                val t = tP as String?
                first.value = null
                second.value = t
            }
            else -> {
                val t = tP as Boolean
                // Runs only while first is true and resets it, so one message is set until first
                // is true again; t picks which message is set.
                if (first.value as Boolean) {
                    first.value = false
                    val permStatus = second
                    permStatus.value = if (t) {
                        "You're all set. Hold the input field again to talk."
                    } else {
                        "Allow Microphone access in Android settings to talk to Impo."
                    }
                }
                return Unit
            }
        }
        return Unit
    }
}
