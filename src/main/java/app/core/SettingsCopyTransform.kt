/*
 * Maps a profile cache to a copy whose settings come from merging the invite with the cached
 * settings and profile, with one consent flag then overridden.
 */
package app.core

import app.model2.AccountProfile

internal class SettingsCopyTransform(
    private val invite: InviteInfo,
    private val profile: AccountProfile,
    private val fallback: Boolean,
    private val kind: Int,
) : Function1<ProfileCache, ProfileCache> {
    override operator fun invoke(cache: ProfileCache): ProfileCache {
        return when (kind) {
                    // Kind 0 sets aiConsent and any other kind sets photoConsent; a null profile
                    // value becomes fallback.
                    0 -> cache.copy(settings = invite.merge(cache.settings, profile).copy(aiConsent = profile.aiConsent ?: fallback))
                    else -> cache.copy(settings = invite.merge(cache.settings, profile).copy(photoConsent = profile.photoConsent ?: fallback))
                }
    }
}
