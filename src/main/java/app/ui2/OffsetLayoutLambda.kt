package app.ui2

/**
 * Places [size] at the screen point projected from ([wx], [wy]), centred horizontally
 * and raised by [scale] of its height.
 */
class OffsetLayoutLambda(
    val anchorProvider: MapBoundsController,
    val wx: Double,
    val wy: Double,
    val size: b3.i1_2,
    val scale: Float
) : dk.c_2<Any?, Any?> {
    override fun invoke(first: Any?): Any? {
        val scope = first as b3.h1_2
        // A null projection means nothing is placed.
        val anchor: j2.a_2? = anchorProvider.projectToScreen(wx, wy)
        if (anchor != null) {
            val packed = anchor.a
            // High 32 bits hold x's float bits, low 32 bits y's. With width 100 the x is shifted
            // left by 50.
            val sx = java.lang.Float.intBitsToFloat((packed shr 32).toInt())
            val sy = java.lang.Float.intBitsToFloat((packed and 0xffffffffL).toInt())
            scope.h(size, fk.b_2.w0(sx - size.a / 2.0f), fk.b_2.w0(sy - size.b * scale), 0.0f)
        }
        return pj.b0_2.a
    }
}
