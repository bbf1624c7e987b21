package app.ui2

class AvatarSemantics(
    val kind: Int,
    val description: String?,
    val mergeDescendants: Boolean,
) : dk.c_2 {
    /**
     * Kind 2 takes the else branch, which sets the description before the merge flag instead of
     * after it.
     */
    constructor(description: String?, mergeDescendants: Boolean) : this(2, description, mergeDescendants)

    override fun invoke(o: Any?): Any? {
        val properties = o as l3.b0_2
        when (kind) {
            0 -> {
                l3.z.j(properties, mergeDescendants)
                // Kind 0 always appends " avatar" to the description; kind 1 sets the description
                // only when it is non-null.
                l3.z.d(properties, "$description avatar")
            }
            1 -> {
                l3.z.j(properties, mergeDescendants)
                if (description != null) {
                    l3.z.d(properties, description)
                }
            }
            else -> {
                l3.z.d(properties, description)
                l3.z.j(properties, mergeDescendants)
            }
        }
        return pj.b0_2.a
    }
}
