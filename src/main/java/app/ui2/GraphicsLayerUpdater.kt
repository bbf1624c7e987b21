/*
 * Reads a number from valueSource, converts it to Float and applies it to the k2.k0_2 argument in
 * one of four ways chosen by kind; every branch returns Unit.
 */
package app.ui2

class GraphicsLayerUpdater(val kind: Int, val valueSource: h0.b_2<*, *>) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        val scope = arg as k2.k0_2
        when (kind) {
            0 -> {
                val blurRadius = maxBlurRadius
                val radius = scope.F.b() * blurRadius
                // The blur is the source value times maxBlurRadius times scope.F.b(), so 0.5, 10
                // and 2 give 10; it is passed only when blur is supported and positive, otherwise
                // null.
                val blur = (valueSource.d() as Number).toFloat() * radius
                scope.h(if (isBlurSupported && blur > 0.0f) k2.o_2(blur, blur) else null)
            }
            1 -> {
                val offset = (valueSource.d() as Number).toFloat() - 1.0f
                // The upper 32 bits of the packed size hold the width as float bits.
                scope.v(Float.fromBits((scope.E shr 32).toInt()) * offset)
            }
            2 -> {
                val source = valueSource
                scope.k((source.d() as Number).toFloat())
                scope.l((source.d() as Number).toFloat())
            }
            else -> {
                val floatValue = (valueSource.d() as Number).toFloat()
                val scaled = l1.o2_2.d(scope, floatValue)
                val base = l1.o2_2.e(scope, floatValue)
                // A zero base yields 1.0 instead of dividing by zero.
                scope.l(if (base == 0.0f) 1.0f else scaled / base)
                scope.u(l1.o2_2.c)
            }
        }
        return Unit
    }
}
