/*
 * Builds a LifeSummary from the index database. One pass over assets collects per-asset hashes.
 * Aggregate queries give the library counts and day span. A fixed sequence of
 * ClusterQuery.addGroup calls then appends groups, each with its member query, to one list. The
 * hashes must be filled before the first addGroup call, since every call receives them. All city
 * groups must be in the list before the home city is chosen from them.
 */
package app.intelligence

import app.photos.LIFE_SUMMARY_VERSION

/** The index database that a ClusterQuery reads: the search store's connection. */
internal val OfflineIndex.storage: Lazy<SqliteConnection>
    get() = lazyOf(textStore.owner)

/**
 * A [LifeGroup] in ClusterQuery.addGroup's terms: the members' day span and count, the newest
 * members as samples and the facts as text (a null fact is left out).
 */
internal fun LifeGroup(
    id: String,
    kind: EntityType,
    title: String,
    photoCount: Int,
    durationDays: Int,
    startDay: String?,
    endDay: String?,
    facts: Map<String, Any?>,
    representativeAssetIDs: List<String>,
    membersFingerprint: String,
): LifeGroup = LifeGroup().also {
    it.id = id
    it.kind = kind
    it.title = title
    it.photoCount = photoCount
    // The day span is stored as dayCount; lifeSummary later picks the home city by the largest
    // dayCount.
    it.dayCount = durationDays
    it.firstDay = startDay
    it.lastDay = endDay
    // Each non-null value becomes its toString text, so mapOf("groups" to 3, "note" to null) is
    // stored as {"groups" = "3"}.
    it.facts = facts.mapNotNull { (key, value) -> value?.let { text -> key to text.toString() } }.toMap()
    it.sampleAssetIDs = representativeAssetIDs
    it.membersFingerprint = membersFingerprint
}

/**
 * The grouping engine (app.ui2.DispatchTask kind 27, run through [ClusterQuery.executor]): the library's counts
 * and day span, and the groups of the kinds InsightFormatter describes, each from the index's own
 * tables: years, parts of the day and week, countries and cities (locations), trips and kinds of
 * place (visits), food and each cuisine, people (faces), videos, selfies and favourites, and saved
 * screenshots by topic. Within a kind the larger groups come first. Home is the city with photos on
 * the most days. Interests are not grouped: no table holds them.
 */
internal fun ClusterQuery.lifeSummary(): LifeSummary {
    val db = database
    // Per-asset hashes for the members fingerprint: the leading 64 bits of the asset's source hash.
    val hashes = HashMap<String, Long>()
    for (row in db.queryList("SELECT asset_id, source_hash FROM assets", emptyList())) {
        val id = row["asset_id"].asString() ?: continue
        val hash = row["source_hash"].asString() ?: continue
        // The first 16 hex digits are parsed as an unsigned 64-bit value and reinterpreted as a
        // signed Long, so a hash starting with sixteen f digits gives -1; a prefix that is not hex
        // falls back to the whole string's 32-bit hashCode.
        hashes[id] = hash.take(16).toULongOrNull(16)?.toLong() ?: hash.hashCode().toLong()
    }
    // One aggregate row. COUNT gives 0 on an empty table, but the SUMs can be NULL; the ?: 0
    // fallbacks below cover missing values.
    val counts = db.queryList(
        "SELECT COUNT(*) AS n, " +
            "SUM(CASE WHEN media_type = 'video' THEN 1 ELSE 0 END) AS videos, " +
            "SUM(CASE WHEN is_screenshot <> 0 THEN 1 ELSE 0 END) AS screenshots FROM assets",
        emptyList(),
    ).firstOrNull()
    val span = db.queryList("SELECT MIN(local_day) AS first, MAX(local_day) AS last FROM asset_days", emptyList()).firstOrNull()
    val indexed = counts?.get("n")?.asInt() ?: 0
    val videos = counts?.get("videos")?.asInt() ?: 0
    val screenshots = counts?.get("screenshots")?.asInt() ?: 0
    // Photos are what remains after videos and screenshots: 100 assets with 10 videos and 5
    // screenshots give 85.
    val library = Library(indexed, indexed - videos - screenshots, videos, screenshots, span?.get("first")?.asString(), span?.get("last")?.asString())

    val groups = ArrayList<LifeGroup>()
    fun keys(sql: String, column: String): List<String> = db.queryList(sql, emptyList()).mapNotNull { it[column].asString() }

    // Years are the first four characters of local_day and come newest first, not by size:
    // "2023-07-14" falls in year 2023.
    for (year in keys("SELECT substr(local_day, 1, 4) AS year FROM asset_days GROUP BY year ORDER BY year DESC", "year")) {
        addGroup(hashes, groups, "year:$year", EntityType.year, year, "SELECT asset_id FROM asset_days WHERE substr(local_day, 1, 4) = ?", listOf(year))
    }
    // local_minute is "yyyy-MM-ddTHH:mm" in the asset's own time zone.
    val hour = "CAST(substr(local_minute, 12, 2) AS INTEGER)"
    // The four day parts cover each hour once: 5-11, 12-16, 17-20, and 21 through 4. A
    // local_minute of "2023-07-14T09:30" gives hour 9, a morning.
    addGroup(hashes, groups, "daypart:morning", EntityType.daypart, "Mornings", "SELECT asset_id FROM asset_days WHERE $hour BETWEEN 5 AND 11")
    addGroup(hashes, groups, "daypart:afternoon", EntityType.daypart, "Afternoons", "SELECT asset_id FROM asset_days WHERE $hour BETWEEN 12 AND 16")
    addGroup(hashes, groups, "daypart:evening", EntityType.daypart, "Evenings", "SELECT asset_id FROM asset_days WHERE $hour BETWEEN 17 AND 20")
    addGroup(hashes, groups, "daypart:night", EntityType.daypart, "Nights", "SELECT asset_id FROM asset_days WHERE $hour >= 21 OR $hour < 5")
    // strftime('%w') numbers days from 0 for Sunday to 6 for Saturday, so 0 and 6 are the weekend.
    addGroup(hashes, groups, "weekpart:weekdays", EntityType.weekpart, "Weekdays", "SELECT asset_id FROM asset_days WHERE strftime('%w', local_day) NOT IN ('0', '6')")
    addGroup(hashes, groups, "weekpart:weekends", EntityType.weekpart, "Weekends", "SELECT asset_id FROM asset_days WHERE strftime('%w', local_day) IN ('0', '6')")

    // Countries are ordered by location row count. MAX(country_name) settles on one name per code,
    // and the code itself titles a country without a name.
    for (row in db.queryList(
        "SELECT country_code, MAX(country_name) AS name FROM locations WHERE country_code IS NOT NULL " +
            "GROUP BY country_code ORDER BY COUNT(*) DESC",
        emptyList(),
    )) {
        val code = row["country_code"].asString() ?: continue
        addGroup(hashes, groups, "country:$code", EntityType.country, row["name"].asString() ?: code,
            "SELECT asset_id FROM locations WHERE country_code = ?", listOf(code), mapOf("countryCode" to code))
    }
    // A city is keyed by locality and country code, with a missing code read as an empty string in
    // both this query and the member query so the keys match. Paris in FR gets id city:FR:Paris; a
    // city without a code gets city::Paris.
    for (row in db.queryList(
        "SELECT locality, IFNULL(country_code, '') AS country FROM locations WHERE locality IS NOT NULL " +
            "GROUP BY locality, country ORDER BY COUNT(*) DESC",
        emptyList(),
    )) {
        val city = row["locality"].asString() ?: continue
        val country = row["country"].asString() ?: ""
        addGroup(hashes, groups, "city:$country:$city", EntityType.city, city,
            "SELECT asset_id FROM locations WHERE locality = ? AND IFNULL(country_code, '') = ?", listOf(city, country),
            mapOf("city" to city, "countryCode" to country))
    }
    val visitMembers = "SELECT m.asset_id FROM visit_members m JOIN visits v ON v.visit_id = m.visit_id"
    // A destination is the visit's locality, else its country code, over away-from-home visits
    // only, ordered by total asset_count. The member query repeats the same IFNULL, so it selects
    // the same visits.
    for (destination in keys(
        "SELECT IFNULL(locality, country_code) AS destination FROM visits " +
            "WHERE away_from_home <> 0 AND IFNULL(locality, country_code) IS NOT NULL GROUP BY destination ORDER BY SUM(asset_count) DESC",
        "destination",
    )) {
        addGroup(hashes, groups, "trip:$destination", EntityType.trip, destination,
            "$visitMembers WHERE v.away_from_home <> 0 AND IFNULL(v.locality, v.country_code) = ?", listOf(destination))
    }
    for (category in keys(
        "SELECT place_category FROM visits WHERE place_category IS NOT NULL GROUP BY place_category ORDER BY SUM(asset_count) DESC",
        "place_category",
    )) {
        addGroup(hashes, groups, "place:$category", EntityType.place, category, "$visitMembers WHERE v.place_category = ?", listOf(category))
    }

    // The overall food group uses EntityType.cuisine, while each cuisine below is filed as
    // EntityType.label.
    addGroup(hashes, groups, "food", EntityType.cuisine, "Food", "SELECT asset_id FROM food_photos WHERE food <> 0")
    // Any exception while reading the matcher's names yields an empty map, so every cuisine then
    // takes the fallback name.
    val cuisineNames = runCatching { engines.pipeline.matcher.cuisineNames }.getOrDefault(emptyMap())
    for (cuisine in keys("SELECT cuisine_id FROM food_photo_cuisines GROUP BY cuisine_id ORDER BY COUNT(*) DESC", "cuisine_id")) {
        // The fallback turns the id into words: south_indian becomes "South indian".
        val name = cuisineNames[cuisine] ?: cuisine.replace('_', ' ').replaceFirstChar { it.titlecase() }
        addGroup(hashes, groups, "cuisine:$cuisine", EntityType.label, name, "SELECT asset_id FROM food_photo_cuisines WHERE cuisine_id = ?", listOf(cuisine))
    }

    val notSensitive = "asset_id NOT IN (SELECT asset_id FROM sensitive_assets)"
    // Counts persons seen in more than one non-sensitive asset: a person in assets 1 and 2 counts,
    // one only in asset 3 does not.
    val people = db.queryFirstValue(
        "SELECT COUNT(*) FROM (SELECT person FROM faces WHERE person IS NOT NULL AND $notSensitive GROUP BY person HAVING COUNT(DISTINCT asset_id) > 1)",
        emptyList(),
    ).asInt() ?: 0
    val crowded = db.queryFirstValue(
        "SELECT COUNT(*) FROM (SELECT asset_id FROM faces WHERE $notSensitive GROUP BY asset_id HAVING COUNT(*) >= 2)",
        emptyList(),
    ).asInt() ?: 0
    addGroup(hashes, groups, "people", EntityType.people, "People", "SELECT asset_id FROM faces WHERE person IS NOT NULL",
        facts = mapOf("groups" to people, "photosWithTwoOrMore" to crowded))

    addGroup(hashes, groups, "media:videos", EntityType.media, "Videos", "SELECT asset_id FROM assets WHERE media_type = 'video'")
    addGroup(hashes, groups, "media:selfies", EntityType.media, "Selfies", "SELECT asset_id FROM assets WHERE is_selfie = 1")
    addGroup(hashes, groups, "media:favorites", EntityType.media, "Favorites", "SELECT asset_id FROM assets WHERE favorite <> 0")
    for (topic in keys("SELECT topic FROM screenshots GROUP BY topic ORDER BY COUNT(*) DESC", "topic")) {
        addGroup(hashes, groups, "saved:$topic", EntityType.saved, topic, "SELECT asset_id FROM screenshots WHERE topic = ?", listOf(topic))
    }

    // maxByOrNull keeps the first city among equal day counts. Cities were added by location row
    // count, so the one with more rows wins a tie. With no city groups, home is null.
    val home = groups.filter { it.kind == EntityType.city }.maxByOrNull { it.dayCount }?.let { city ->
        Home(city.facts?.get("city") ?: city.title.orEmpty(), city.facts?.get("countryCode").orEmpty())
    }
    return LifeSummary(library, home, groups, LIFE_SUMMARY_VERSION)
}
