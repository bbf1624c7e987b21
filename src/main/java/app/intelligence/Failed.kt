/*
 * An EntryFlagState case that carries a single error message string.
 */
package app.intelligence

data class Failed(val error: String) : EntryFlagState()
