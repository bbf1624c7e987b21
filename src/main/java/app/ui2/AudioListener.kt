/*
 * A function object whose behaviour is picked by kind: kinds 0 and 3 pass a Boolean to
 * panel.setActive, kind 1 and any unlisted kind wrap the panel in a PanelDisposeResult tagged 0 or
 * 1, and kind 2 sends an audio frame.
 */
package app.ui2

import android.util.Base64
import app.model2.GadgetPhase

class AudioListener(val panel: ViewerSession, val kind: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                panel.setActive(o as Boolean)
                return Unit
            }
            1 -> return PanelDisposeResult(panel, 0)
            2 -> {
                // A non-ByteArray argument throws on this cast; a frame that fails the check below
                // is dropped without notice.
                val frame = o as ByteArray
                val socket = panel.webSocket
                // 未暂停且会话未结束时，把音频帧以 Base64 JSON 发出
                if (socket != null && !panel.muted.value && panel.connectionState.value.phase != GadgetPhase.ENDED) {
                    socket.send("{\"type\":\"audio\",\"data\":\"" + Base64.encodeToString(frame, Base64.NO_WRAP) + "\"}")
                }
                return Unit
            }
            3 -> {
                panel.setActive(o as Boolean)
                return Unit
            }
            else -> return PanelDisposeResult(panel, 1)
        }
    }
}
