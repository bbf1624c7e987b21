package app.intelligence

/**
 * One result row of a SqliteConnection query: [values] in column order, and [columns] mapping each
 * column name to its index (one map shared by every row of a result).
 */
class ValueBundle(val columns: Map<String, Int>?, val values: List<NumericValue>) {
    /** The named column's value; NullValue when the row has no such column. */
    fun field(name: String): NumericValue = columns?.get(name)?.let { values.getOrNull(it) } ?: NullValue

    /** The named column as a Double: REAL and INTEGER values convert, anything else is null. */
    fun double(name: String): Double? = when (val value = field(name)) {
        is RealValue -> value.value
        is IntegerValue -> value.value.toDouble()
        else -> null
    }

    /** The named column (ClusterQuery's `row["n"]`); same as [field]. */
    operator fun get(name: String): NumericValue = field(name)

    /** The named column (DispatchFunction's `row.cell("person")`); same as [field]. */
    fun cell(name: String): NumericValue = field(name)
}
