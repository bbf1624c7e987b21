/*
 * Holds an asset's identifier and an optional timestamp, which may be null.
 */
package app.model2

import java.time.Instant

data class Asset(val id: String, val date: Instant?)
