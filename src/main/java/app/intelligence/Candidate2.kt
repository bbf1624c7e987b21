/*
 * Value holder for an id, optional date and media kind, compared field by field. Because id and
 * kind are lateinit, equals, hashCode and toString throw until both have been set.
 */
package app.intelligence

internal class Candidate2 {
    lateinit var id: String
    var date: String? = null
    lateinit var kind: MediaKind

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Candidate2) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (date != other.date) {
            return false
        }
        return kind == other.kind
    }

    override fun hashCode(): Int {
        // A null date adds 0, so the hash is (id hash * 31 + 0) * 31 + kind hash.
        val result = (id.hashCode() * 31 + (date?.hashCode() ?: 0)) * 31
        return kind.hashCode() + result
    }

    override fun toString(): String = "Candidate(id=$id, date=$date, kind=$kind)"
}
