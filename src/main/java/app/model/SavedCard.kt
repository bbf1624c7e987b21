package app.model

import app.model2.BriefCard

/** A brief's cards as the server saved them: the revision they now carry (TextUtils2.withSavedCards). */
data class SavedCard(val revision: Int) {
    fun applyTo(card: BriefCard): BriefCard = card.copy(revision = revision)
}
