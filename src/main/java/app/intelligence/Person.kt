package app.intelligence

import java.time.Instant

/**
 * Generated equality covers all eight properties, including bestFace, so two Person values with
 * the same id can still differ.
 */
public data class Person(

    /** Person identifier. */
    val id: Int,

    /** Number of photos this person appears in. */
    val photoCount: Int,

    /** Number of faces assigned to this person. */
    val faceCount: Int,

    /** The most representative face for this person, if any. */
    val bestFace: Face?,

    /** Earliest photo timestamp, if known. */
    val firstSeen: Instant?,

    /** Latest photo timestamp, if known. */
    val lastSeen: Instant?,
    val ageRange: AgeGroup?,
    val gender: Gender?
) {
    /**
     * Lists every property in declaration order; keep it in step when properties change.
     */
    override fun toString(): String = "Person(id=$id, photoCount=$photoCount, faceCount=$faceCount, bestFace=$bestFace, firstSeen=$firstSeen, lastSeen=$lastSeen, ageRange=$ageRange, gender=$gender)"
}
