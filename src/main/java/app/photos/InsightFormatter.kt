/*
 * Turns life groups into short English descriptions and records them as hashed evidence items.
 * describeGroup picks a sentence template by entity type and fills it from counts, string facts
 * and the date range. addInsight drops sensitive text, trims it, appends an evidence item to the
 * caller's shared list and stores the photo ids under the same prefix key.
 */
package app.photos

import app.intelligence.EntityType
import app.intelligence.LifeGroup
import app.model2.CyviDexEvidenceItem
import app.model2.SensitiveTextDetector
import app.util.ConfigurationException
import java.security.MessageDigest
import kotlin.jvm.internal.Ref.ObjectRef
import kotlin.math.roundToInt

object InsightFormatter {
    val insightLimits = listOf(
        Pair(EntityType.interest, 30),
        Pair(EntityType.city, 25),
        Pair(EntityType.country, 20),
        Pair(EntityType.trip, 25),
        Pair(EntityType.food, 1),
        Pair(EntityType.cuisine, 12),
        Pair(EntityType.label, 30),
        Pair(EntityType.place, 10),
        Pair(EntityType.year, 10),
        Pair(EntityType.daypart, 4),
        Pair(EntityType.weekpart, 2),
        Pair(EntityType.people, 1),
        Pair(EntityType.media, 5),
        Pair(EntityType.saved, 8),
    )
    /**
     * Keyed by an interest group's status fact; a status not listed here adds no phrase to the
     * description.
     */
    val statusDescriptions: Map<String, String> = mapOf(
        Pair("active", "active now"),
        Pair("emerging", "new and growing"),
        Pair("lapsed", "not seen in the last year"),
        Pair("moment", "seen on one day"),
        Pair("typical", "about as often as most people"),
    )

    fun addInsight(evidence: ObjectRef<MutableList<CyviDexEvidenceItem>>, entries: HashMap<String, List<*>?>, prefix: String, namespace: String, title: String, summary: String, count: Int, key: String, photoIds: List<*>) {
        // Skips the item when either text is sensitive or the prefix is over 96 characters, so
        // neither the list nor the map changes.
        if (SensitiveTextDetector.isSensitive(title) || SensitiveTextDetector.isSensitive(summary) || prefix.length > 96) return
        val safeTitle = title.take(80)
        val safeSummary = summary.take(240)
        // Short stable id: hex of the first 8 bytes of a SHA-256 over the joined fields
        val digest = MessageDigest.getInstance("SHA-256")
        // Hashes the trimmed text, so the id matches what is stored; the unit separator keeps
        // field borders apart, so "ab","c" and "a","bc" hash differently.
        val hash = digest.digest(listOf(prefix, namespace, safeTitle, safeSummary, count.toString(), key).joinToString("\u001f").toByteArray(Charsets.UTF_8))
        // A byte formatted with %02x gives two digits even when negative, so the id is always 16
        // hex characters.
        val pseudonym = hash.take(8).joinToString("") { "%02x".format(it) }
        evidence.element.add(CyviDexEvidenceItem(photos = count, id = prefix, kind = namespace, title = safeTitle, text = safeSummary, hash = pseudonym))
        // A repeated prefix replaces the earlier photo ids here, while the evidence list keeps
        // both items.
        entries[prefix] = photoIds
    }

    /**
     * Only a count of exactly 1 takes the singular, so 0 gives "0 days".
     */
    fun pluralize(count: Int, one: String, many: String): String = "$count ${if (count == 1) one else many}"

    fun dateRangeSuffix(group: LifeGroup): String {
        val firstDay = group.firstDay
        val lastDay = group.lastDay
        return when {
            // No suffix unless both days are known; the same day gives ", on X", otherwise ", X to
            // Y".
            firstDay == null || lastDay == null -> ""
            else -> if (firstDay == lastDay) ", on $firstDay" else ", $firstDay to $lastDay"
        }
    }

    fun describeGroup(group: LifeGroup, libraryCount: Int): String {
        val days = group.dayCount
        val photos = group.photoCount
        val stats = group.facts.orEmpty()
        val name = group.title
        return when (group.kind) {
            EntityType.interest -> {
                // Facts are strings parsed here, falling back to the day count or 0; e.g. days
                // "12", daysLastYear "3", status "active" gives "Hiking: 12 days with photos, 3 in
                // the last year, active now", with any date range before the status phrase.
                val activeDays = stats["days"]?.toIntOrNull() ?: days
                val lastYearDays = stats["daysLastYear"]?.toIntOrNull() ?: 0
                val descriptor = statusDescriptions[stats["status"] ?: ""] ?: ""
                // The path is shown only when it contains ">".
                val path = stats["path"]?.let { value -> if (value.contains(">")) " ($value)" else "" } ?: ""
                val descriptorSuffix = if (descriptor.isNotEmpty()) ", $descriptor" else ""
                "$name$path: ${pluralize(activeDays, "day", "days")} with photos, $lastYearDays in the last year${dateRangeSuffix(group)}$descriptorSuffix"
            }
            EntityType.city, EntityType.country -> "$name: ${describePhotosOnDays(group)}${dateRangeSuffix(group)}"
            EntityType.trip -> "Trip away from home to $name: ${describePhotosOnDays(group) + dateRangeSuffix(group)}"
            EntityType.food -> "$name: ${describePhotosOnDays(group)}${dateRangeSuffix(group)}"
            EntityType.cuisine -> "Food: ${describePhotosOnDays(group)}"
            EntityType.label -> "$name food: ${describePhotosOnDays(group)}${dateRangeSuffix(group)}"
            EntityType.place -> "$name (a kind of place): ${describePhotosOnDays(group)}"
            EntityType.year -> "$name: ${describePhotosOnDays(group)}"
            // Share of the whole library, rounded: 25 of 200 photos gives 13%.
            EntityType.daypart, EntityType.weekpart -> "$name: ${pluralize(photos, "photo", "photos")}, ${(photos.toDouble() / libraryCount * 100).roundToInt()}% of all, on ${pluralize(days, "day", "days")}"
            EntityType.people -> {
                val groups = stats["groups"]?.toIntOrNull() ?: 0
                val pairs = stats["photosWithTwoOrMore"]?.toIntOrNull() ?: 0
                "People: ${pluralize(photos, "photo shows", "photos show")} faces, $pairs with two or more; ${pluralize(groups, "person appears", "people appear")} in more than one photo"
            }
            EntityType.media -> "$name: $photos"
            EntityType.saved -> "Saved screenshots about ${name?.lowercase()}: $photos"
            else -> throw ConfigurationException()
        }
    }

    fun describePhotosOnDays(group: LifeGroup): String = "${pluralize(group.photoCount, "photo", "photos")} on ${pluralize(group.dayCount, "day", "days")}"

}
