package app.intelligence

/** Named secrets kept as bytes (SealedKeystoreStore keeps them sealed on disk). */
interface SecretStore {
    /** The stored bytes, or null when nothing is stored under [name]. */
    fun read(name: String): ByteArray?

    fun write(name: String, value: ByteArray)

    fun delete(name: String)
}
