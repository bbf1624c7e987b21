package app.intelligence.dispatch

import app.intelligence.AgeGroup
import app.intelligence.Face
import app.intelligence.Gender
import app.intelligence.NormalizedRect
import app.intelligence.Person
import java.time.Instant

// DispatchFunction's calls by name to the build's classes, which take other names or no names (Java).
// They stand in their own package, imported by name, so that they take those calls without
// clashing with the constructors.

/** A clock time found in text: [start]..[end], the hour and minute, whether am/pm or a 24-hour form fixed it, and whether it stands only next to a day. */
internal fun ImageTransformOptions(
    start: Int,
    end: Int,
    hour: Int,
    minute: Int,
    explicit: Boolean,
    zeroPadded: Boolean = false,
    forceHour: Boolean = false,
): app.intelligence.ImageTransformOptions = app.intelligence.ImageTransformOptions(start, end, hour, minute, explicit, zeroPadded, forceHour)

/** A person in Person's terms: [assetCount] photos show them, with [photoCount] faces in all. */
internal fun Person(
    id: Int,
    assetCount: Int,
    photoCount: Int,
    coverFace: Face?,
    firstSeenDate: Instant?,
    lastSeenDate: Instant?,
    dominantAgeGroup: AgeGroup?,
    dominantGender: Gender?,
): Person = Person(id, assetCount, photoCount, coverFace, firstSeenDate, lastSeenDate, dominantAgeGroup, dominantGender)

internal fun Face(assetId: String, boundingBox: NormalizedRect): Face = Face(assetId, boundingBox)

