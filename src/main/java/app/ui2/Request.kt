/*
 * Updates a GeneratedSurfaceView's theme and active flag. send gets sendAction only when canSend
 * and isActive, else null.
 */
package app.ui2

import ai.impo.ui.GeneratedSurfaceView

class Request(val isDark: Boolean, val canSend: Boolean, val isActive: Boolean, val sendAction: (String) -> Unit) : (GeneratedSurfaceView) -> Unit {
    override fun invoke(view: GeneratedSurfaceView) = with(view) {
        updateTheme(isDark)
        send = if (canSend && isActive) sendAction else null
        setActive(isActive)
    }
}
