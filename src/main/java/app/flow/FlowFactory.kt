package app.flow

import app.intelligence.Clock

/**
 * Merged no-argument factories, chosen by [kind]. Kind 20 is the default clock of the PlaceIndex
 * environment: the current time in milliseconds from [Clock].
 */
class FlowFactory(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        20 -> Clock.currentTime()
        else -> throw IllegalArgumentException("FlowFactory kind $kind")
    }
}
