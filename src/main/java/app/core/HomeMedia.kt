package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

enum class PlaybackStatus { Idle, Playing, Paused }

/** The home screen's audio player, as far as the screens follow it: its status. */
class HomePlayer {
    private val _status = MutableStateFlow(PlaybackStatus.Idle)
    val status: StateFlow<PlaybackStatus> = _status.asStateFlow()

    fun pause() {
        if (_status.value == PlaybackStatus.Playing) _status.value = PlaybackStatus.Paused
    }
}

/** The view model's media: one player for the home screen. */
class HomeMedia {
    private val player = HomePlayer()

    fun player(): HomePlayer = player
}

/** Opens the signed-in account's family. */
fun interface FamilyApi {
    /** Returns true when the family opened. keepPlaying leaves running audio playing. */
    suspend fun openFamily(token: String, keepPlaying: Boolean): Boolean
}
