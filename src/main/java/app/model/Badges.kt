package app.model

import app.core.BriefItem
import app.model2.Metric

/** A plain dot: something is new, without a count. */
object Dot : Metric

/** No badge at all. */
object NoBadge : Metric

/**
 * The index of the brief shown for [familyId]: its first brief, or -1 when it has none (which
 * callers read as no brief).
 */
fun briefIndex(familyId: String?, items: List<BriefItem>): Int =
    items.indexOfFirst { it.familyId == familyId }
