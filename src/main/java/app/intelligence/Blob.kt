/*
 * Wraps a byte array so that equality and hashing compare its bytes rather than its identity.
 */
package app.intelligence

/** A binary payload. */
class Blob(val value: ByteArray) : NumericValue() {
        override fun equals(other: Any?): Boolean =
            (other is Blob) && (value.contentEquals(other.value))
        override fun hashCode(): Int = value.contentHashCode()
        override fun toString(): String = "Blob(${value.size} bytes)"
    }
