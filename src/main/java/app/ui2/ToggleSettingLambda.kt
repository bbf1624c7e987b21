package app.ui2

import k2.k0_2
import l3.b0_2
import l3.z

/**
 * kind picks the branch. Any kind outside 0–10 falls to the last branch, so arg must then be a
 * b0_2 or the cast throws.
 */
class ToggleSettingLambda(
    @JvmField val enabled: Boolean,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val layer = arg as k0_2
                layer.j(if (enabled) 135f else 0f)
            }
            1 -> {
                val semantics = arg as b0_2
                z.j(semantics, enabled)
            }
            2 -> {
                // Kinds 2 and 3 mirror each other: 2 negates when disabled, 3 when enabled. For
                // example, 5 with enabled gives 5 under kind 2 and -5 under kind 3.
                val value = arg as Int
                return if (!enabled) -value else value
            }
            3 -> {
                val value = arg as Int
                return if (enabled) -value else value
            }
            4 -> {
                val layer = arg as k0_2
                layer.d(if (enabled) 1f else 0.45f)
            }
            5 -> {
                val semantics = arg as b0_2
                z.j(semantics, enabled)
            }
            6 -> {
                val semantics = arg as b0_2
                z.d(semantics, "Share my location")
                z.l(semantics, if (enabled) "On" else "Off")
            }
            7 -> {
                val semantics = arg as b0_2
                z.j(semantics, enabled)
            }
            8 -> {
                val semantics = arg as b0_2
                z.j(semantics, enabled)
            }
            9 -> {
                val semantics = arg as b0_2
                z.d(semantics, "Home")
                z.j(semantics, enabled)
            }
            10 -> {
                val semantics = arg as b0_2
                z.j(semantics, enabled)
                z.i(semantics, 3)
            }
            else -> {
                val semantics = arg as b0_2
                z.d(semantics, "Read replies aloud")
                z.l(semantics, if (enabled) "On" else "Off")
            }
        }
        // Only kinds 2 and 3 return a value; every other kind yields Unit.
        return Unit
    }
}
