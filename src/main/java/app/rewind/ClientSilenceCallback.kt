/*
 * Watches recording-configuration changes and copies the silenced flag of the one client session
 * it was given into a shared AtomicBoolean.
 */
package app.rewind

import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import java.util.concurrent.atomic.AtomicBoolean

class ClientSilenceCallback(private val clientSessionId: Int, private val silencedState: AtomicBoolean) : AudioManager.AudioRecordingCallback() {
    override fun onRecordingConfigChanged(configurations: List<AudioRecordingConfiguration>) {
        val config = configurations.firstOrNull { it.clientAudioSessionId == clientSessionId }
        // When no configuration matches the session, the last stored flag is left unchanged.
        if (config != null) {
            silencedState.set(config.isClientSilenced)
        }
    }
}
