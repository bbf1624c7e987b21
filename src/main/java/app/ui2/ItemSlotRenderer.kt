/*
 * Adapts a (Composer, Int) content lambda to a lazy-list item callback, running it with changed
 * flags 0 unless the Composer allows skipping.
 */
@file:OptIn(InternalComposeApi::class)

package app.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi

class ItemSlotRenderer(
    val classId: Int,
    val content: (Composer, Int) -> Unit
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                // changed and 0x11 equals 16 only with bit 4 set and bit 0 clear (e.g. 16 or 48),
                // passing false. Every classId takes these same steps.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    content(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    content(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
