/*
 * Records a family person's visit as start and end instants.
 */
package app.model2

import java.time.Instant

data class Visit(
    val person: FamilyPerson,
    val start: Instant,
    val end: Instant,
)
