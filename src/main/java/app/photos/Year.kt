/*
 * A file-private grouping of a year, its LifeGroup and a list of ids.
 */
package app.photos

import app.intelligence.LifeGroup

private data class Year(val year: Int, val group: LifeGroup, val ids: List<String>)
