package app.ui2

class ItemSlotRenderer(
    val classId: Int,
    val content: (p1.p_2, Int) -> Unit
) : (r0.b_2, p1.p_2, Int) -> Unit {
    /**
     * Both classId branches behave alike: content runs unless the 0x11 bits of changed equal 16.
     */
    override fun invoke(scope: r0.b_2, composer: p1.p_2, changed: Int) {
        when (classId) {
            0 -> {
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    content(composer, 0)
                } else {
                    composer.W()
                }
            }

            else -> {
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    content(composer, 0)
                } else {
                    composer.W()
                }
            }
        }
    }
}
