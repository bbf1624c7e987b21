/*
 * Builds feed labels (error text, relative times, photo captions), works out map distances and
 * padded bounds, parses gadget data blocks and push payloads, and turns shared location trails
 * into named stays. The trail functions build on each other. timedPoints keeps only points with a
 * readable time. stays clusters the accurate points and re-anchors the latest stay with
 * arrivalTime. todayStays keeps the stays that end after local midnight, and placesToday groups
 * them by place across people. The private properties near the end map the model's field names
 * onto the short names used here, and FeedHelpers re-exposes the functions under other names.
 */
package app.model2

import ids.IdFormat
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import location.arrivalTime
import app.model2.FamilyDayPlace as PlaceVisits
import app.model2.FamilyLocation as TrailPoint
import app.model2.FamilyTrail as LocationShare
import app.model2.Stop2 as Stay
import app.model2.Timed as TimedPoint

/** The message to show for a failed request. */
internal val Exception.errorMessage: String
  get() = if (this is ApiException) message.orEmpty() else "Can't reach Impo. Check your connection and try again."

/**
 * Sorts the elapsed time into bands. A future instant is clamped to zero and reads "Now". Integer
 * division truncates, so 5 400 s gives "1 h ago". 100 000 s falls between 86 400 and 172 800 and
 * reads "Yesterday", which goes by elapsed seconds rather than by calendar day.
 */
internal fun Instant.relativeTimeLabel(now: Instant): String {
  val seconds = Duration.between(this, now).seconds.coerceAtLeast(0)
  return when {
    seconds < 60 -> "Now"
    seconds < 3_600 -> "${seconds / 60} min ago"
    seconds < 86_400 -> "${seconds / 3_600} h ago"
    seconds < 172_800 -> "Yesterday"
    else -> "${seconds / 86_400} days ago"
  }
}

// Every person is "You" or by name alone, then the date and the place if known.
internal fun FamilyLibraryPhoto.caption(): String {
  // Zone and locale come from the device defaults, so the same photo can get a different caption
  // on another device.
  val zone = ZoneId.systemDefault()
  val locale = Locale.getDefault()
  val parts = mutableListOf(
    if (person.self) "You" else person.displayName,
  )
  // A missing or unparseable takenAt drops the date part instead of failing. The year is shown
  // only when it differs from the current year in the device zone.
  InstantFormats.parseInstant(takenAt)?.let { instant ->
    val date = when (instant.atZone(zone).year) {
      LocalDate.now(zone).year -> DateTimeFormatter.ofPattern("MMM d", locale).withZone(zone).format(instant)
      else -> DateTimeFormatter.ofPattern("MMM d, yyyy", locale).withZone(zone).format(instant)
    }
    val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale).withZone(zone)
    parts += "$date, ${time.format(instant)}"
  }
  // A blank place is skipped, so the caption never ends in an empty segment.
  place?.takeIf { choose1 -> choose1.isNotBlank() }?.let { choose -> parts += choose }
  return parts.joinToString(" · ")
}

// -- Map helpers ---------------------------------------------------------------

/** Great-circle distance in metres between two {lat, lng} points. */
internal fun haversineMetres(aLat: Double, aLng: Double, bLat: Double, bLng: Double): Double {
  // Mean Earth radius in metres; the formula treats the Earth as a sphere.
  val radius = 6_371_000.0
  val toRad = Math.PI / 180
  val dLat = (bLat - aLat) * toRad
  val dLng = (bLng - aLng) * toRad
  // h is the haversine of the central angle, between 0 and 1. Twice atan2(sqrt(h), sqrt(1 - h))
  // recovers that angle.
  val h = sin(dLat / 2).let { s -> s * s } +
    cos(aLat * toRad) * cos(bLat * toRad) * sin(dLng / 2).let { s -> s * s }
  return radius * 2 * atan2(sqrt(h), sqrt(1 - h))
}

/** A bounding box around `points`, padded by 40% and at least `minSpan` metres across. */
internal fun spanningBounds(points: List<Pair<Double, Double>>, minSpan: Double): FamilyMapBounds? {
  // Empty input gives null. A single point gives a box exactly minSpan across, centred on it.
  if (points.isEmpty()) return null
  // first is latitude and second is longitude, so south and north come from the latitude extremes
  // and west and east from the longitude extremes.
  val (south, north, west, east) = listOf(
    points.minOf { point -> point.first }, points.maxOf { point -> point.first },
    points.minOf { point -> point.second }, points.maxOf { point -> point.second },
  )
  val midLat = (south + north) / 2
  val midLng = (west + east) / 2
  // About 111 195 m per degree of latitude.
  val latSpan = max((north - south) * 1.4, minSpan / 111_195.0)
  // A degree of longitude shrinks by cos(lat) away from the equator.
  val lngSpan = max((east - west) * 1.4, minSpan / (max(0.01, cos(midLat * (Math.PI / 180))) * 111_195.0))
  // Arguments are south, west, north, east. Only the latitude edges are clamped to ±85; the
  // longitude edges are left as computed.
  return FamilyMapBounds(
    (midLat - latSpan / 2).coerceAtLeast(-85.0),
    midLng - lngSpan / 2,
    (midLat + latSpan / 2).coerceAtMost(85.0),
    midLng + lngSpan / 2,
  )
}

// -- Gadget data parsing -------------------------------------------------------

internal fun JsonElement.asGadgetDataBlock(): Session? {
  // Anything that is not an object with the expected type string, or whose data is not an object,
  // returns null before the origin is read.
  val part = this as? JsonObject ?: return null
  return when ((part["type"] as? JsonPrimitive)?.contentOrNull) {
    "data-impo-gadget" -> part["data"] as? JsonObject
    else -> null
  }?.let { data ->
    when (data.jsonString("origin")) {
      "voice" -> VoiceSession
      "spoken" -> MathBlock
      "event" -> {
        // A missing name or label returns null for the whole block through the non-local return,
        // rather than building a partial Event.
        Event(
          name = data.jsonString("name") ?: return null,
          label = data.jsonString("label") ?: return null,
        )
      }
      "live_session" -> {
        // Both timestamps must parse as ISO-8601 instants or the whole block is dropped.
        // Transcript entries, by contrast, are dropped one at a time.
        LiveSession(
          data.jsonString("startedAt")?.let { text -> runCatching { Instant.parse(text) }.getOrNull() } ?: return null,
          data.jsonString("endedAt")?.let { text -> runCatching { Instant.parse(text) }.getOrNull() } ?: return null,
          (data["transcript"] as? JsonArray).orEmpty().mapNotNull { one ->
            val turn = one as? JsonObject ?: return@mapNotNull null
            // The first argument is true for "person" and false for "gadget". Any other speaker, a
            // non-object entry or a missing text drops only that line.
            LiveLine(
              when (turn.jsonString("who")) {
                "person" -> true
                "gadget" -> false
                else -> return@mapNotNull null
              },
              turn.jsonString("text") ?: return@mapNotNull null,
            )
          }.let { lines -> ArrayList(lines) },
        )
      }
      else -> null
    }
  }
}

/**
 * Only string primitives count; a number, boolean or JSON null under the key yields null rather
 * than its text.
 */
internal fun JsonObject.jsonString(name: String): String? = (this[name] as? JsonPrimitive)?.takeIf { part -> part.isString }?.content

/** A call target for `name`; null when `invalid`, or when neither `naming` nor a non-blank `mention` is given. */
internal fun optionalNamed(naming: Boolean = false, mention: String? = null, name: String, invalid: Boolean): ConversationCallTarget? {
  // naming takes precedence over mention. For example, naming false with mention "  " returns
  // null, while naming true with any mention gives a target whose mention is null.
  if (invalid || !naming && (mention == null || mention.isBlank())) return null
  return ConversationCallTarget(if (naming) null else mention, name)
}

// -- Push payload parsing ------------------------------------------------------

internal fun String.findByValue(): ChatTab? = ChatTab.entries.find { t -> t.name.lowercase() == this }

/**
 * Parse one push payload (the Android `data` map). Returns null for anything
 * malformed or unknown. Badge/clear signals must match this registration.
 */
internal fun parseNotification(deviceToken: String, data: HashMap<String, String>): PushNotification? {
  // A missing or different version rejects the payload before its type is looked at.
  if (data["version"] != "1") return null
  // A payload without a registrationId counts as addressed to this device. Badge and clear
  // payloads act only when this holds.
  val ours = data["registrationId"] == null || data["registrationId"] == deviceToken
  // A missing type means an alert, "badge" updates the badge count, "clear" clears a session, and
  // any other type is ignored.
  when (data["type"]) {
    null -> {
      // Any failed require, or a getValue on an absent key, throws inside runCatching and makes
      // the route null. An alert's registrationId must therefore be present and well-formed, but
      // it is not compared with deviceToken.
      val route = runCatching {
        require(data["version"] == "1" && data["category"] in NotificationPreferences.categories)
        listOf("eventId", "registrationId", "targetId").forEach { key -> require(IdFormat.isValid(data.getValue(key))) }
        // The parse only validates expiresAt; the raw string is what the route stores. sessionId
        // is kept only for base categories and only when well-formed.
        Instant.parse(data.getValue("expiresAt"))
        PushRoute(
          eventId = data.getValue("eventId"), registrationId = data.getValue("registrationId"),
          category = data.getValue("category"), targetId = data.getValue("targetId"),
          expiresAt = data.getValue("expiresAt"),
          ownerId = data["ownerId"]?.takeIf { value -> IdFormat.isValid(value) },
          sessionId = data["sessionId"]?.takeIf { value ->
            data["category"] in ImpoCategories.baseCategories && IdFormat.isValid(value)
          },
        )
      }.getOrNull() ?: return null
      // Title and body are trimmed and must be non-empty. A negative or non-numeric badge becomes
      // null instead of rejecting the alert.
      val title = data["title"]?.trim()?.takeIf { s -> s.isNotEmpty() } ?: return null
      val body = data["body"]?.trim()?.takeIf { s -> s.isNotEmpty() } ?: return null
      return Alert(route, title, body, data["appBadge"]?.toIntOrNull()?.takeIf { it >= 0 })
    }
    "badge" -> return (data["appBadge"]?.toIntOrNull()?.takeIf { it >= 0 })?.takeIf { ours }?.let { Badge(it) }
    "clear" -> return data["sessionId"]?.takeIf { ours && IdFormat.isValid(it) }?.let { SessionClear(it) }
    else -> return null
  }
}

// -- Location trails -----------------------------------------------------------

/** The trail since local midnight, or the whole trail when that holds one point or none. */
internal fun recentTrail(share: LocationShare?, now: Instant): List<TrailPoint> {
  val zone = ZoneId.systemDefault()
  // A null share is treated as an empty trail.
  val trail = share?.trail ?: emptyList()
  if (trail.isEmpty()) return emptyList()
  val startOfDay = now.atZone(zone).toLocalDate().atStartOfDay(zone).toInstant()
  // Points without a readable time compare as Instant.MIN, so they never count as today.
  val today = trail.filter { point -> (point.recordedAt ?: Instant.MIN) >= startOfDay }
  // With only one point since midnight, the whole trail is returned, yesterday's points included.
  return if (today.size > 1) today else trail
}

/** Since when the person has been at `point`: the start of its stay, else the arrival time along the trail. */
internal fun hereSince(share: LocationShare?, point: TrailPoint): Instant? {
  // A point with no readable time has no answer.
  val at = point.recordedAt ?: return null
  // Only strictly earlier points are kept, then the point itself is appended as the newest, so
  // later fixes cannot stretch the stay.
  val earlier = timedPoints(share?.trail ?: emptyList()).filter { timed -> timed.at < at }
  val withPoint = ArrayList(earlier + TimedPoint(point, at))
  val lastStay = stays(withPoint).lastOrNull()
  // If the point closes the last stay, that stay's start is the answer. Otherwise, for example
  // when the point is inaccurate, unnamed or skipped as passing through, it falls back to
  // arrivalTime on the same list.
  if (lastStay != null && lastStay.end == at) return lastStay.start
  return arrivalTime(withPoint, point, at)
}

/** The stays of a sharing person that end after local midnight. */
internal fun todayStays(share: LocationShare?, now: Instant, zone: ZoneId): List<Stay> {
  // A person who is not sharing gets no stays, even with a stored trail.
  if (share == null || !share.sharing) return emptyList()
  val startOfDay = now.atZone(zone).toLocalDate().atStartOfDay(zone).toInstant()
  // A stay that began yesterday but ends after midnight is kept whole, with its original start.
  return stays(timedPoints(share.trail)).filter { stay -> stay.end >= startOfDay }
}

/**
 * Keeps the trail's order, which stays relies on when it compares neighbouring clusters.
 */
internal fun timedPoints(trail: List<TrailPoint>): ArrayList<TimedPoint> =
  trail.mapNotNullTo(ArrayList()) { point -> point.recordedAt?.let { at -> TimedPoint(point, at) } }

/**
 * Groups nearby accurate points into named stays, skipping a lone point passed
 * by quickly between two others, and stretches the latest stay back to the
 * arrival time of the last point.
 */
internal fun stays(points: ArrayList<TimedPoint>): ArrayList<Stay> {
  // Points with accuracy worse than 500 m are ignored both for clustering and for the re-anchoring
  // of the latest stay.
  val accurate = points.filterTo(ArrayList()) { timed -> timed.point.accuracy <= 500.0 }
  val clusters = ArrayList<MutableList<TimedPoint>>()
  for (timed in accurate) {
    // Each point is compared with the first point of the current cluster, not with the previous
    // one, so a slow drift away starts a new cluster once it passes the threshold.
    val anchor = clusters.lastOrNull()?.first()?.point
    val current = timed.point
    // The threshold is the larger of 150 m and the two accuracies added together; accuracies of
    // 120 m and 90 m give 210 m.
    if (anchor != null &&
      haversineMetres(anchor.lat, anchor.lng, current.lat, current.lng) <= max(150.0, anchor.accuracy + current.accuracy)
    ) {
      clusters.last().add(timed)
      continue
    }
    clusters.add(mutableListOf(timed))
  }
  val result = ArrayList<Stay>()
  for ((index, cluster) in clusters.withIndex()) {
    val first = cluster.first()
    val last = cluster.last()
    // The name comes from the first point in the cluster with a non-empty place name. A cluster
    // with none yields no stay.
    val name = cluster.firstNotNullOfOrNull { timed -> timed.point.placeName?.takeIf { text -> text.isNotEmpty() } } ?: continue
    // An inner single-point cluster is dropped as passing through when both neighbours are within
    // 180 s. For example, a point 120 s after the previous cluster and 150 s before the next is
    // skipped.
    if (cluster.size == 1 && index > 0 && index < clusters.lastIndex) {
      val before = clusters[index - 1].last().at
      val after = clusters[index + 1].first().at
      if (Duration.between(before, first.at).seconds < 180 && Duration.between(first.at, after).seconds < 180) continue
    }
    val previous = result.lastOrNull()
    // Consecutive stays with the same name merge by extending the end. This also rejoins a stay
    // split by a skipped point.
    if (previous != null && previous.name == name) {
      result[result.lastIndex] = previous.copy(end = last.at)
    } else {
      result.add(Stay(name, first.at, last.at, first.point.lat, first.point.lng))
    }
  }
  val latest = accurate.lastOrNull() ?: return result
  val now = latest.at
  val arrived = arrivalTime(accurate, latest.point, now)
  val current = result.lastOrNull() ?: return result
  val end = current.end
  // This applies only when the last stay ends at the newest point and arrivalTime says the person
  // arrived before that stay began. Earlier stays starting after the arrival are dropped, and the
  // rest are cut off at it.
  if (end == now && arrived < current.start) {
    result.removeAt(result.lastIndex)
    val trimmed = ArrayList(
      result.filter { stay -> stay.start < arrived }.map { stay -> stay.copy(end = minOf(stay.end, arrived)) },
    )
    val previous = trimmed.lastOrNull()
    // If the trimmed list already ends at the same place, that stay is extended to the current end
    // rather than repeated.
    if (previous != null && previous.name == current.name) {
      trimmed[trimmed.lastIndex] = previous.copy(end = end)
      return trimmed
    }
    trimmed.add(current.copy(start = arrived))
    return trimmed
  }
  return result
}

/** Today's stays of everyone sharing, grouped by place. */
internal fun placesToday(shares: ArrayList<LocationShare>, now: Instant): List<PlaceVisits> {
  // Midnight is taken in the device's default zone.
  val zone = ZoneId.systemDefault()
  val places = ArrayList<PlaceVisits>()
  for (share in shares) {
    for (stay in todayStays(share, now, zone)) {
      val visit = Visit(share.person, stay.start, stay.end)
      // Grouping is by place name alone. Coordinates come from the first stay seen under that
      // name.
      val index = places.indexOfFirst { entry -> entry.name == stay.name }
      if (index >= 0) {
        places[index] = places[index].copy(visits = places[index].visits + visit)
      } else {
        places.add(PlaceVisits(stay.name, stay.lat, stay.lng, listOf(visit)))
      }
    }
  }
  // Visits are sorted by start and places by their earliest visit. Each place is created with one
  // visit, so first() always finds one.
  return places
    .map { entry -> entry.copy(visits = entry.visits.sortedBy { visit -> visit.start }) }
    .sortedBy { entry -> entry.visits.first().start }
}

// The names used above for the family trail model's fields.
private val LocationShare.trail: List<TrailPoint> get() = points
private val TrailPoint.recordedAt: Instant? get() = parseAt()
private val TrailPoint.lat: Double get() = latitude
private val TrailPoint.lng: Double get() = longitude
private val TrailPoint.placeName: String? get() = place
private val Stay.name: String get() = place
private val Stay.lat: Double get() = latitude
private val Stay.lng: Double get() = longitude
private val PlaceVisits.name: String get() = place

/** The helpers above under the names the screens and trackers call them by. */
internal object FeedHelpers {
  fun errorMessage(cause: Exception): String = cause.errorMessage
  fun caption(photo: FamilyLibraryPhoto): String = photo.caption()
  /**
   * caption, describe and photoCaption all return the same text.
   */
  fun describe(photo: FamilyLibraryPhoto): String = photo.caption()
  fun photoCaption(photo: FamilyLibraryPhoto): String = photo.caption()
  fun relativeTime(time: Instant, now: Instant): String = time.relativeTimeLabel(now)
  fun haversineDistance(aLat: Double, aLng: Double, bLat: Double, bLng: Double): Double = haversineMetres(aLat, aLng, bLat, bLng)
  fun boundingBoxAround(points: List<Pair<Double, Double>>, minSpan: Double): FamilyMapBounds? = spanningBounds(points, minSpan)
  fun trailToday(share: LocationShare?, now: Instant): List<TrailPoint> = recentTrail(share, now)
  fun sharingSince(share: LocationShare?, point: TrailPoint): Instant? = hereSince(share, point)
  fun stopsToday(share: LocationShare?, now: Instant, zone: ZoneId): List<Stay> = todayStays(share, now, zone)
  /**
   * Copies the list because placesToday takes an ArrayList.
   */
  fun recentEvents(shares: List<LocationShare>, now: Instant): List<PlaceVisits> = placesToday(ArrayList(shares), now)
}
