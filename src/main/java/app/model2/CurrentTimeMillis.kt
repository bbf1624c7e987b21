package app.model2

/** A raw clock read. Not a monotonic measure. */
object CurrentTimeMillis : () -> Long {
  /**
   * As a () -> Long, it fits anywhere a clock function is expected.
   */
  override fun invoke() = System.currentTimeMillis()
}
