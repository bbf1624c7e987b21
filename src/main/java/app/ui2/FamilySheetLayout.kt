/*
 * Computes sheet heights for three detents from the screen height, the header size and a unit
 * scale. Each larger detent builds on the smaller one, and Sender ordinals 0 to 2 select which
 * height is returned.
 */
package app.ui2

internal data class FamilySheetLayout(
    val height: Float,
    val header: Float,
    val unit: Float,
) {
    fun peekHeight(): Float = minOf(
        maxOf(112 * unit + header, 230 * unit),
        height * 0.5f
    )

    fun halfHeight(): Float = maxOf(
        80 * unit + peekHeight(),
        height * 0.58f
    )

    fun fullHeight(): Float = maxOf(
        halfHeight(),
        height - 8 * unit
    )

    fun heightFor(detent: Sender): Float = when (detent.ordinal) {
        0 -> peekHeight()
        1 -> halfHeight()
        2 -> fullHeight()
        else -> throw NoWhenBranchMatchedException()
    }
}
