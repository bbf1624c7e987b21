package app.intelligence

import java.time.Instant

/** The labels computed for one item. */
internal data class ItemLabels(
    val assetID: String, val date: Instant?, val labels: ArrayList<String>)
