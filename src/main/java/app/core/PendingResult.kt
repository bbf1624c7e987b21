/*
 * Sets the shared flag to true and then runs data; every kind does this, so the flag stays set
 * even if data throws.
 */
package app.core

import kotlin.jvm.internal.Ref

class PendingResult(
    val flag: Ref.BooleanRef,
    val data: () -> Unit,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                flag.element = true
                data.invoke()
            }
            else -> {
                flag.element = true
                data.invoke()
            }
        }
    }
}
