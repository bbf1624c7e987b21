package app.intelligence

/**
 * A NumericValue case that carries a 64-bit integer (SQLite INTEGER).
 */
data class IntegerValue(@JvmField val value: Long) : NumericValue()
