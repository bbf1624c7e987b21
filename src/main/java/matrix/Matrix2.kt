package matrix

/** A rows x columns grid of doubles stored row-major: the cell (row, column) is values[row * columns + column]. */
class Matrix2(val columns: Int, val values: DoubleArray, val rows: Int)
