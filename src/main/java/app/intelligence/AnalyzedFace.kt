package app.intelligence

/** A face found during detection. */
class AnalyzedFace {
    var box: NormalizedRect? = null
    /** The face quality. */
    var quality: Double = 0.0
    /** The face size. */
    var size: Double = 0.0
    /** The face's embedding vector. */
    var vector: FloatArray? = null
    var source: String? = null
    /** The estimated age, if any. */
    var age: Double? = null
    /** The estimated gender, if any. */
    var gender: Double? = null

    /**
     * Compares vector by content, and contentEquals treats two null vectors as equal.
     */
    override fun equals(other: Any?): Boolean =
        (other is AnalyzedFace) &&
            (box == other.box && quality == other.quality && size == other.size &&
                vector.contentEquals(other.vector) && source == other.source &&
                age == (other.age) && gender == (other.gender))

    /**
     * Hashes the vector by content so that equal faces give equal hashes.
     */
    override fun hashCode(): Int = listOf(box, quality, size, vector?.contentHashCode() ?: 0, source, age, gender).hashCode()

    override fun toString(): String = "AnalyzedFace(box=$box, quality=$quality, size=$size, vector=${vector?.contentToString()}, " +
        "source=$source, age=$age, gender=$gender)"
}
