/*
 * Maps a ProfileCache to a copy whose settings are source.merge applied to the old settings with
 * mapper; all other fields are kept. Only kind 1 also forces postAuthPaywallDismissed to true on
 * the merged settings. Kinds 0, 2, 3 and any unlisted kind give the same result as each other. The
 * input must be a ProfileCache or the cast throws.
 */
package app.core

import app.model2.AccountProfile
import kotlin.Function1

internal class SemanticsTransform(
    val source: InviteInfo,
    val mapper: AccountProfile,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val cache = input as ProfileCache
                return cache.copy(
                    settings = source.merge(cache.settings, mapper),
                )
            }
            1 -> {
                val cache = input as ProfileCache
                return cache.copy(
                    settings = source.merge(cache.settings, mapper).copy(
                        postAuthPaywallDismissed = true,
                    ),
                )
            }
            2 -> {
                val cache = input as ProfileCache
                return cache.copy(
                    settings = source.merge(cache.settings, mapper),
                )
            }
            3 -> {
                val cache = input as ProfileCache
                return cache.copy(
                    settings = source.merge(cache.settings, mapper),
                )
            }
        }
        val cache = input as ProfileCache
        return cache.copy(
            settings = source.merge(cache.settings, mapper),
        )
    }
}
