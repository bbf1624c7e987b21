package app.intelligence

/** The FaceAge estimate for one face: age in years and the gender score; null where unknown. */
data class AgeGender(val age: Double?, val gender: Double?)
