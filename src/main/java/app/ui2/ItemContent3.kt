/*
 * Composable body that wraps an EntryContent for one speaker in a j1.w0_2.d call. Both kinds build
 * the same content. They differ only in the key constant and in the kind value passed on to
 * EntryContent, which is 0 or 1.
 */
package app.ui2

import model.SpeakerEntry

class ItemContent3(
    val speaker: SpeakerEntry,
    val mediaThing: MediaThing,
    val onClick: (Any?) -> Unit,
    val kind: Int,
) : Function3<r0.b_2, androidx.compose.runtime.Composer, Int, Unit> {
    override fun invoke(scope: r0.b_2, composer: androidx.compose.runtime.Composer, changed: Int) {
        when (kind) {
            0 -> {
                // With changed=16, changed and 0x11 equals 16, so the first argument is false and
                // the body may be skipped; changed=0 gives true.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    j1.w0_2.d(
                        null, x1.i_2.c(1991228183, EntryContent(speaker, mediaThing, onClick, 0), composer), composer, 48, 1
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    j1.w0_2.d(
                        null, x1.i_2.c(-870577842, EntryContent(speaker, mediaThing, onClick, 1), composer), composer, 48, 1
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
