package app.ui2

/**
 * id 0 strokes a line through a list of packed points, and id 1 fills the area with color at an
 * alpha read from the state.
 */
class CanvasPathDrawer private constructor(
    val id: Int,
    val color: Long,
    val source: Any?
) : dk.c_2<Any?, Any?> {

    constructor(color: Long, source: p1.r2_2<*>) : this(1, color, source)

    constructor(source: ArrayList<*>, color: Long) : this(0, color, source)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (id) {
            0 -> {
                val pathRecords = source as ArrayList<*>
                val drawScope = p1 as m2.d_2
                // Fewer than two points draw nothing, because a single point gives no segment.
                if (pathRecords.size > 1) {
                    val path = k2.k_2.a()
                    // Each offset packs its x and y float bits into one Long.
                    val start = pathRecords[0] as j2.a_2
                    // For example, a packed value of 0x3F800000_40000000 decodes to x = 1.0 and y
                    // = 2.0.
                    path.f(
                        Float.fromBits((start.a shr 32).toInt()),
                        Float.fromBits((start.a and 0xFFFFFFFFL).toInt())
                    )
                    // Every point after the first extends the path by one segment from the
                    // previous point.
                    for (point in qj.m_2.V0(pathRecords, 1) as List<j2.a_2>) {
                        val packed = point.a
                        path.e(
                            Float.fromBits((packed shr 32).toInt()),
                            Float.fromBits((packed and 0xFFFFFFFFL).toInt())
                        )
                    }
                    val stroke = m2.h_2(drawScope.c0(4f), 0.0f, 1, 1, null, 18)
                    m2.d_2.n0(drawScope, path, color, 0.0f, stroke, 52)
                }
                return pj.b0_2.a
            }
            else -> {
                val animatableRecord = source as p1.r2_2<*>
                val drawScope = p1 as m2.d_2
                // The value is clamped to 0..1, so an overshoot such as 1.2 draws at alpha 1.0 and
                // -0.1 draws at 0.
                val alpha = ua.t.p((animatableRecord.value as Number).toFloat(), 0.0f, 1.0f)
                m2.d_2.S(drawScope, color, 0L, 0L, alpha, 118)
                return pj.b0_2.a
            }
        }
    }
}
