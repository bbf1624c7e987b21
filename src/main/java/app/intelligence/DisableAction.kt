package app.intelligence

import app.concurrent.LockedRef
import app.engine.PhotoEngine

/**
 * Run under the engine switch's lock (LockedRef.runIfIdle). Kind 0 switches photos off: the switch
 * is cleared and the opt-out stored. Kind 1 switches them on and stores the opt-in.
 */
internal class DisableAction(val engine: PhotoEngine, val preferences: OptInWriter, val kind: Int) : () -> Unit {
    override fun invoke() {
        val enabled = kind == 1
        val flags = engine.loaded.value as LockedRef
        synchronized(flags.lock) {
            (flags.value as OptionFlags).enabled = enabled
        }
        preferences.write(enabled)
    }
}
