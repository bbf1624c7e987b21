/*
 * Draws in one of two ways, with the kind picked by which constructor is used. The AppColors
 * constructor gives kind 0, which makes two m2.d_2.l0 calls on the receiver. The lambda
 * constructor gives kind 1, which hands the receiver an OverlayDrawer built from the handler, a
 * padding and an offset.
 */
package app.ui2

class CanvasDrawer private constructor(
    private val kind: Int,
    private val color: Long,
    private val content: Any,
    private val highlighted: Boolean,
) : (Any?) -> Any? {
    constructor(
        highlighted: Boolean,
        color: Long,
        content: AppColors,
    ) : this(0, color, content, highlighted)

    constructor(
        color: Long,
        content: () -> Any?,
        highlighted: Boolean,
    ) : this(1, color, content, highlighted)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> {
                val colors = content as AppColors
                value as m2.d_2
                // The first call uses color only when highlighted and the raisedPaper color
                // otherwise; the second call always uses color.
                m2.d_2.l0(value, if (highlighted) color else colors.raisedPaper, 0.0f, 0L, null, 126)
                m2.d_2.l0(
                    value,
                    color,
                    j2.d_2.b(value.c()) / 2 - value.c0(1.25f),
                    0L,
                    m2.h_2(value.c0(2.5f), 0.0f, 0, 0, null, 30),
                    108,
                )
                Unit
            }

            else -> {
                val handler = content as () -> Any?
                value as h2.c_2
                val padding =
                    j1.w0_2.r(
                        value,
                        Float.fromBits((value.a.c() shr 32).toInt()) / 2.0f,
                    )
                val centerOffset = k2.l_2(color, 5)
                value.a(OverlayDrawer(handler, highlighted, padding, centerOffset, 2))
            }
        }
}
