/*
 * A NumericValue case holding one string, exposed to Java as a field.
 */
package app.intelligence

data class Text(@JvmField val value: String) : NumericValue()
