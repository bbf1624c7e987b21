package linalg

/** A rows x cols matrix of floats stored row-major: the cell (row, column) is data[row * cols + column]. */
class Matrix2(val rows: Int, val cols: Int, val data: FloatArray) {
    init {
        require(data.size == rows * cols) { "a $rows x $cols matrix needs ${rows * cols} values, not ${data.size}" }
    }

    /** This matrix times the column [vector]: one dot product per row. */
    fun multiply(vector: FloatArray): FloatArray {
        require(vector.size == cols) { "a vector of ${vector.size} values does not fit $cols columns" }
        val out = FloatArray(rows)
        for (row in 0 until rows) {
            val offset = row * cols
            var dot = 0f
            for (k in 0 until cols) dot += data[offset + k] * vector[k]
            out[row] = dot
        }
        return out
    }

    /**
     * Dot products of the rows of [other] with the rows of this matrix, laid out row by row of
     * [other]: cell (i, j) is other's row i times this matrix's row j (other.rows x rows).
     */
    fun rowDots(other: Matrix2): Matrix2 {
        require(other.cols == cols) { "rows of ${other.cols} values do not fit $cols columns" }
        val out = FloatArray(other.rows * rows)
        for (i in 0 until other.rows) {
            for (j in 0 until rows) {
                var dot = 0f
                for (k in 0 until cols) dot += other.data[i * cols + k] * data[j * cols + k]
                out[i * rows + j] = dot
            }
        }
        return Matrix2(other.rows, rows, out)
    }
}
