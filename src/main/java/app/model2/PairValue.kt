/*
 * Holds two nullable strings whose role depends on kind, which the chosen constructor sets: a
 * value with a fixed default, an error with its input, or a pair. The SessionToken methods use
 * both strings, toInstant always throws, and equals, hashCode and toString apply pair rules only
 * for kind 2.
 */
package app.model2

internal class PairValue : AgentRunner, mk.g_2 {
    // 0: value with the local-development default, 1: parse error with its input, 2: pair
    val kind: Int
    var left: String? = null
        private set
    var right: String? = null
        private set

    constructor() : super() {
        this.kind = 2
    }

    constructor(value: String) {
        this.kind = 0
        left = value
        right = "local-development"
    }

    constructor(error: String, input: String?) {
        this.kind = 1
        left = error
        right = input
    }

    override suspend fun runSuspending(): SessionToken {
        // Right is passed first, so for kind 0 this gives SessionToken("local-development",
        // value).
        return SessionToken(right, left)
    }

    override suspend fun refreshSuspending(): SessionToken {
        return runSuspending()
    }

    override fun toInstant(): mk.d_2 {
        throw mk.e_2(
            left
                .toString() + " when parsing an Instant from \"" + mk.f_2.m(
                64,
                right
            ) + "\""
        )
    }

    override fun equals(other: Any?): Boolean {
        return if (kind != 2) super.equals(other)
        else other is r4.b_2<*, *>
                && (other.a == left
                ) &&
                (other.b == right)
    }

    override fun hashCode(): Int {
        if (this.kind != 2) return super.hashCode()
        val i = left?.hashCode() ?: 0
        val i2 = right?.hashCode() ?: 0
        // Swapping left and right gives the same hash, and two nulls give 0 xor 0 = 0.
        return i xor i2
    }

    override fun toString(): String {
        return if (kind != 2) super.toString()
        else "Pair{" + left + " " + right + "}"
    }
}
