package app.core

import java.time.Instant

/**
 * What a life summary of the photo index is asked for (PhotoProfileController asks for
 * SummaryOptions(2, 5, null)): the fewest photos a group needs, how many sample photos a group
 * keeps, and the earliest time counted (null: the whole index).
 */
data class SummaryOptions(val minPhotos: Int, val samples: Int, val since: Instant?)
