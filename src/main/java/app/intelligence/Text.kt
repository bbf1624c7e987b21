package app.intelligence

/**
 * A NumericValue case that carries a plain String value.
 */
data class Text(val value: String) : NumericValue()
