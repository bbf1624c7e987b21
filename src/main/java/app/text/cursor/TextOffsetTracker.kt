/*
 * Keeps one float, cachedOffset, tagged by cacheKey, over a source that is j_2, c_2 or a
 * FloatArray depending on the constructor. computeOffset reads offsets from a j_2 source and
 * returns the stored float when its derived key matches, storing new results only when z2 is true.
 * accumulate adds the value returned by a c_2 source to the same float.
 */
package app.text.cursor

import k3.c_2
import p3.g_2
import p3.j_2

class TextOffsetTracker private constructor(val source: Any, cacheKey: Int) {

    constructor(gc: j_2)              : this(gc, /* cacheKey */ -1)
    /**
     * The FloatArray form starts with key 0 and a value of 1.
     */
    constructor(size: Int, dummy: Boolean)        : this(FloatArray(size), /* key */ 0) {
        cachedOffset = 1f
    }
    constructor(cacheKey: Int,src: c_2
    ) : this(src, cacheKey)

    var cachedOffset: Float = 0f
    var cacheKey: Int = cacheKey

    fun computeOffset(
        i: Int,
        z: Boolean,
        z2: Boolean,
        z3: Boolean,
    ): Float {

        val c = source as j_2
        val i2: Int
        if (z) {
            val int = g_2.d(c.f, i, z)
            val start = c.f.getLineStart(int)
            // i2 is 1 when i equals the line's start or c.f(int) for that line, and 0 otherwise.
            i2 = if (i != start && i != c.f(int)) 0 else 1
        } else {
            i2 = 0
        }
        // Each index owns four keys: for example, i = 5 with z3 true and i2 0 gives 20 + 1 = 21.
        val i5 = i * 4

        val i6 = when {
            z3     && i2 != 0 -> 0
            z3     && i2 == 0 -> 1
            !z3     && i2 != 0 -> 2
            else /*!z3 && i2 == 0*/ -> 3
        }
        val i7 = i5 + i6
        if (cacheKey == i7) return cachedOffset
        // z3 chooses between c.h and c.i for the fresh value.
        var h = if (z3) c.h(i, z) else c.i(i, z)

        if (z2)
        {
            cacheKey  = i7
            cachedOffset = h
        }

        return h
    }

    suspend fun accumulate(h: Float) {
        val floatValue =
            ((source as c_2).invoke(h) as Number).toFloat()
        cachedOffset += floatValue
    }


}
