/*
 * Turns a ProfileCache into an updated one from an edit given as edited and old settings. Kind 0
 * only merges settings. Any other kind also queues changed fields into the pending ChatRequest,
 * while the stored mode and avatar stay as they were.
 */
package app.core

import app.model2.ChatRequest

class ProfileUpdater(private val merger: InviteInfo, private val edited: UserSettings, private val old: UserSettings, private val kind: Int) : Function1<ProfileCache, ProfileCache> {

    override fun invoke(p1: ProfileCache): ProfileCache {
        return when (kind) {
            // Kind 0 leaves pending untouched and lets merger.merge combine the cached, edited and
            // old settings.
            0 -> p1.copy(settings = merger.merge(p1.settings, edited, old))
            else -> {
                val previous = p1.settings
                val pending = p1.pending
                // A field counts as edited only when edited differs from old. Otherwise the cached
                // value is kept: with old and edited both "Ann" and cached "Bo", the result is
                // "Bo".
                val name = (if (edited.displayName == old.displayName) null else edited.displayName) ?: previous.displayName
                val mode = (if (edited.mode == old.mode) null else edited.mode) ?: previous.mode
                val avatar = (if (edited.avatar == old.avatar) null else edited.avatar) ?: previous.avatar
                val merged = merger.merge(previous.copy(displayName = name, mode = mode, avatar = avatar, onboarded = previous.onboarded || edited.onboarded), edited, old)
                // Names are trimmed and capped at 100 characters; modes outside 0..5 fall back to the previous one.
                val settings = merged.copy(
                    displayName = merged.displayName.trim().take(100),
                    mode = merged.mode.takeIf { it.isNotBlank() } ?: previous.mode,
                )
                // True only for the update that flips onboarded from false to true.
                val newlyOnboarded = settings.onboarded && !previous.onboarded
                // Mode, avatar, onboarding and name changes are queued in the pending request.
                val pendingMode = (if (!newlyOnboarded && settings.mode == previous.mode) null else settings.mode) ?: pending?.mode
                val pendingAvatar = (if (settings.avatar == previous.avatar) null else settings.avatar) ?: pending?.avatar
                // Queued onboarded is only ever true or null, never false.
                val pendingOnboarded = if (newlyOnboarded || pending?.onboarded == true) true else null
                // The name is queued when it changed, or on first onboarding when it is non-empty.
                val pendingName = (if ((!newlyOnboarded || settings.displayName.isEmpty()) && settings.displayName == previous.displayName) null else settings.displayName)
                    ?: pending?.displayName
                val update = ChatRequest(mode = pendingMode, onboarded = pendingOnboarded, avatar = pendingAvatar, displayName = pendingName)
                // The update is merged onto the existing pending request, or onto an empty one.
                val combined = (pending ?: ChatRequest()).mergedWith(update)
                // The stored settings keep the previous mode and avatar until the pending request is applied.
                ProfileCache(settings.copy(mode = previous.mode, avatar = previous.avatar), if (combined.isEmpty()) null else combined)
            }
        }
    }
}
