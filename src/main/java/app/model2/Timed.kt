/*
 * Pairs a FamilyLocation with the Instant it applies to.
 */
package app.model2

import java.time.Instant

internal data class Timed(val point: FamilyLocation, val at: Instant)
