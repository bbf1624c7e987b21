/*
 * The EntryFlagState that carries the current indexing progress.
 */
package app.intelligence

data class Preparing(val progress: IndexProgress) : EntryFlagState()
