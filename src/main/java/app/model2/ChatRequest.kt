package app.model2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A queued change to the account profile, sent as the body of a PATCH to `profile`. A null field
 * is a field left unchanged; with no field set the request is empty and is not sent.
 */
@Serializable
data class ChatRequest(
    val displayName: String? = null,
    @SerialName("avatarIndex")
    val avatar: Int? = null,
    val mode: String? = null,
    val onboarded: Boolean? = null,
    val locale: String? = null,
    val localeAuto: Boolean? = null,
    val timeZone: String? = null,
    val timeZoneAuto: Boolean? = null,
    val languages: List<String>? = null,
    val links: ProfileLinks? = null,
    val linksPrompted: Boolean? = null,
    val customInstructions: String? = null,
    val model: AgentModelChoice? = null,
) {
    /** True when no field is set. */
    fun isEmpty(): Boolean = this == ChatRequest()

    /** This request with every field that [update] sets taken from [update]. */
    fun mergedWith(update: ChatRequest): ChatRequest = ChatRequest(
        displayName = update.displayName ?: displayName,
        avatar = update.avatar ?: avatar,
        mode = update.mode ?: mode,
        onboarded = update.onboarded ?: onboarded,
        locale = update.locale ?: locale,
        localeAuto = update.localeAuto ?: localeAuto,
        timeZone = update.timeZone ?: timeZone,
        timeZoneAuto = update.timeZoneAuto ?: timeZoneAuto,
        languages = update.languages ?: languages,
        links = update.links ?: links,
        linksPrompted = update.linksPrompted ?: linksPrompted,
        customInstructions = update.customInstructions ?: customInstructions,
        model = update.model ?: model,
    )
}
