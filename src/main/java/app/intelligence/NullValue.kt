package app.intelligence

/**
 * The NumericValue case for SQL NULL; it carries no value.
 */
data object NullValue : NumericValue()
