/*
 * Holds a keyed, titled group of CyviDexStatement entries.
 */
package app.model2

import java.util.ArrayList

data class CyviDexSection(
    val key: String,
    val title: String,
    val statements: ArrayList<CyviDexStatement>,
)
