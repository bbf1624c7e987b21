package app.intelligence

/**
 * A NumericValue case that carries a double (SQLite REAL).
 */
data class RealValue(@JvmField val value: Double) : NumericValue()
