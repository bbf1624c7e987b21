/*
 * Watches recording-configuration changes, picks the entry whose client session id matches the
 * owner's recorder, and passes its silenced flag to updateFocus; without a match nothing happens.
 */
package app.data

import android.media.AudioManager
import android.media.AudioRecordingConfiguration

class RecordingCallback(
    val owner: VoiceCapture
) : AudioManager.AudioRecordingCallback() {
    @Suppress("MissingSuperCall")
    override fun onRecordingConfigChanged(configs: List<AudioRecordingConfiguration>) {
        val config = configs.firstOrNull { it.clientAudioSessionId == owner.recorder.audioSessionId } ?: return
        owner.updateFocus(false, config.isClientSilenced)
    }
}
