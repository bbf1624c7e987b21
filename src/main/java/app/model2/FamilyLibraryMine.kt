/*
 * Holds a ChatTab range, an optional start instant and distinct asset ids.
 */
package app.model2

import java.time.Instant

data class FamilyLibraryMine(
    val range: ChatTab,
    val from: Instant?,
    val assetIds: Set<String>,
)
