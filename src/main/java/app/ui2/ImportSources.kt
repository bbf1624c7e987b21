/*
 * Holds the files, photos and camera callbacks plus one shared enabled flag.
 */
package app.ui2

class ImportSources(val files: () -> Unit,
                    val photos: () -> Unit,
                    val camera: () -> Unit,
                    val enabled: Boolean)
