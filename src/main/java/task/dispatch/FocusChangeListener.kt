package task.dispatch

import android.media.AudioManager
import app.data.VoiceCapture

/** Audio focus listeners, chosen by kind. */
class FocusChangeListener(private val target: Any, private val kind: Int) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        when (kind) {
            // 2: dictation pauses while another app holds focus (any loss is negative) and goes on
            // when focus comes back.
            else -> (target as VoiceCapture).updateFocus(true, focusChange < 0)
        }
    }
}
