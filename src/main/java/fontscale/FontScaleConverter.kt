/*
 * Converts between sp and dp by interpolating through two parallel lookup tables, where
 * fromSpValues[i] pairs with toDpValues[i]. Each direction passes the same two tables to
 * Interpolation.interpolate with their roles swapped. Equality, hashing and toString all work on
 * array contents rather than array identity.
 */
package fontscale

import mathutil.Interpolation

class FontScaleConverter(
    val fromSpValues: FloatArray,
    val toDpValues: FloatArray,
) : FontScaleConversion {
    init {
        // Both tables must be non-empty and the same length, because index i of one table pairs
        // with index i of the other.
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    override fun convertDpToSp(dp: Float): Float {
        return Interpolation.interpolate(dp, toDpValues, fromSpValues)
    }

    override fun convertSpToDp(sp: Float): Float {
        return Interpolation.interpolate(sp, fromSpValues, toDpValues)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null) {
            return false
        }
        if (other !is FontScaleConverter) {
            return false
        }
        return fromSpValues.contentEquals(other.fromSpValues) &&
            toDpValues.contentEquals(other.toDpValues)
    }

    override fun hashCode(): Int {
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "FontScaleConverter" +
            "{fromSpValues=${fromSpValues.contentToString()}" +
            ", toDpValues=${toDpValues.contentToString()}" +
            "}"
    }
}
