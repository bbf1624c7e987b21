/*
 * Acts as a two-argument callback for a brief's cards, either sending feedback text for a card or
 * passing a boolean to starCard, depending on mode.
 */
package app.ui2

import app.core.MainViewModel
import app.model2.Brief
import app.model2.BriefCard

class BriefActionLambda(
    private val viewModel: MainViewModel,
    private val brief: Brief,
    private val mode: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p0: Any?, p1: Any?) {
        // Mode 0 expects a String as the second argument and any other mode a Boolean; a wrong
        // type throws ClassCastException.
        when (this.mode) {
            0 -> invoke(p0 as BriefCard, p1 as String)
            else -> invoke(p0 as BriefCard, p1 as Boolean)
        }
    }

    private fun invoke(briefCard: BriefCard, str: String) {
        val str2 = briefCard.id
        // Feedback is skipped when the card has no id, but starring has no such check.
        if (str2 != null) {
            this.viewModel.sendCardFeedback(
                this.brief,
                briefCard, str,
            )
        }
    }

    private fun invoke(briefCard: BriefCard, z: Boolean) {
        this.viewModel.starCard(
            this.brief,
            briefCard, z,
        )
    }
}
