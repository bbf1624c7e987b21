package app.intelligence

class ImmutableBytes(bytes: ByteArray) {

  /** The bytes of this instance. */
  fun getBytes(): ByteArray = bytes.copyOf()

  private val bytes: ByteArray

  init {
    // Copies the input so later writes to the passed array leave this unchanged.
    this.bytes = bytes.copyOf()
  }
}
