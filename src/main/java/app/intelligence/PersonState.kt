package app.intelligence

import kotlin.math.sqrt

/** Per-person state: a running sum vector plus a face count. */
data class PersonState(val id: Int, val sum: FloatArray, var faces: Int) {
  /**
   * Overridden so the vector's contents are printed instead of the array reference.
   */
  override fun toString(): String = "PersonState(id=$id, sum=${sum.contentToString()}, faces=$faces)"

  /** The L2-normalized form of `sum`, or `sum` itself if its norm is (near) zero. */
  fun normalize(): FloatArray {
    var total = 0f
    sum.forEach { total += it * it }
    val norm = sqrt(total)

    // Returns `sum` itself, not a copy, so writing to the result changes this state.
    if (norm <= 1e-12f) return sum

    val normalized = FloatArray(sum.size)
    for (i in normalized.indices) normalized[i] = sum[i] / norm

    return normalized
  }
}
