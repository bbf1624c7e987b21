package app.concurrent

import app.intelligence.OptionFlags

/**
 * A value and the lock that guards it. The photo engine's switch is a LockedRef whose value is a
 * LockedRef of [OptionFlags]: enabled (switched on), verbose (photo access granted) and strict
 * (shut down for good).
 */
class LockedRef(@JvmField var value: Any?) {
    @JvmField
    val lock = Any()

    private inline fun <T> withFlags(block: (OptionFlags) -> T): T {
        val flags = value as LockedRef
        return synchronized(flags.lock) { block(flags.value as OptionFlags) }
    }

    /** Switched on and not shut down; photo access is checked separately. */
    fun isLoaded(): Boolean = withFlags { it.enabled && !it.strict }

    /** Records whether photo access is granted. */
    fun setFlag(granted: Boolean) {
        withFlags { it.verbose = granted }
    }

    /** Runs [action] under this lock unless shut down, and tells whether it ran. */
    fun runIfIdle(action: () -> Unit): Boolean = synchronized(lock) {
        if (withFlags { it.strict }) {
            false
        } else {
            action()
            true
        }
    }
}
