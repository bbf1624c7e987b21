package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/** A page of echo segments with cursors to the next and previous pages. */
@Serializable
data class EchoPage(
  val segments: List<EchoRecord>,
  val nextCursor: String? = null,
  val previousCursor: String? = null
) {
  /**
   * Entries are indexed by property order. Slot 0 holds the list serializer for segments; the two
   * String cursors need none. PUBLICATION lets concurrent first accesses build more than one
   * instance, but only one is kept.
   */
  companion object {
    @JvmField
    val serializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
      lazy(
        LazyThreadSafetyMode.PUBLICATION
      ) {
        ListSerializer(
          EchoRecord.serializer()
        )
      },
      null,
      null,
    )
  }
}
