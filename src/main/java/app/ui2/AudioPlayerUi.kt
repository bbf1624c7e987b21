/*
 * Renders a collapsible audio player panel whose look is driven entirely by state values read from
 * a PlayerController during composition. AudioPlayer picks one of three layouts from the
 * controller's load state: a loading row, a failure row with a retry button, or the full set of
 * playback controls. The playback layout is built from ProgressScrubber, RewindAudioClock and
 * PlayPauseButton, plus skip, follow and speed buttons, and every tap is passed straight back to a
 * controller method rather than handled here. Only the scrubber keeps local state, so that a drag
 * in progress is not overwritten by playback position updates.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

object AudioPlayerUi {
    @Composable
    fun AudioPlayer(playerController: PlayerController,
                    zone: ZoneId,
                    isFollowing: Boolean,
                    follow: () -> Unit,
                    modifier: Modifier = Modifier) {
        // Reading the value during composition subscribes this composable, so a change in load
        // state re-runs it and swaps the branch shown below.
        val state = playerController.state.value
        // When the state is GONE nothing is emitted at all, not even the panel background or
        // padding, so the panel takes no space.
        if (state == LoadState.GONE) {
            return
        }
        Column(
            modifier = modifier
                .fillMaxWidth()
                .panelBackground(24.dp)
                .padding(horizontal = 14.dp)
                .padding(top = 2.dp, bottom = 6.dp)
                .testTag("echo.audio")
        ) {
            // Ordinal 0 is still loading, ordinal 2 failed to load; any other state is playable.
            when (state.ordinal) {
                // The loading and failure rows share the same 56dp minimum height, so switching
                // between those two states does not make the panel jump in size.
                0 -> Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 56.dp)
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = accentColor(),
                        strokeWidth = 2.dp
                    )
                    Text(
                        text = "Loading audio\u2026",
                        color = secondaryTextColor(),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                2 -> Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 56.dp)
                        .padding(start = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Couldn't load the audio.",
                        modifier = Modifier.weight(1f),
                        color = errorColor(),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // Retry is bound by function reference; the 48dp minimum height gives the text
                    // button a full-size touch target.
                    TextButton(
                        onClick = playerController::retry,
                        modifier = Modifier
                            .heightIn(min = 48.dp)
                            .testTag("echo.audio.retry")
                    ) {
                        Text("Retry")
                    }
                }
                else -> {
                    // A notice is optional and sits above the scrubber; the polite live region
                    // lets screen readers announce a new notice without cutting off what they are
                    // reading.
                    val notice = playerController.notice.value
                    if (notice != null) {
                        Text(
                            text = notice,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 8.dp, top = 8.dp, end = 8.dp)
                                .testTag("echo.audio.notice")
                                .semantics { liveRegion = LiveRegionMode.Polite },
                            color = secondaryTextColor(),
                            style = MaterialTheme.typography.labelMedium
                        )
                    }
                    ProgressScrubber(playerController)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 52.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The clock and the right-hand row below both take weight 1f, so they
                        // split the leftover width equally and the fixed-width transport buttons
                        // stay centred in the row.
                        RewindAudioClock(
                            playerController,
                            zone,
                            Modifier
                                .weight(1f)
                                .padding(start = 8.dp)
                        )
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            IconButton(
                                onClick = { playerController.skipBack() },
                                modifier = Modifier
                                    .size(48.dp)
                                    .testTag("echo.audio.back")
                            ) {
                                Icon(AppIcons.SkipBack, contentDescription = "Back")
                            }
                            PlayPauseButton(playerController)
                            IconButton(
                                onClick = { playerController.skipForward() },
                                modifier = Modifier
                                    .size(48.dp)
                                    .testTag("echo.audio.forward")
                            ) {
                                Icon(AppIcons.SkipForward, contentDescription = "Forward")
                            }
                        }
                        Row(
                            modifier = Modifier.weight(1f),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The follow button appears only when the caller reports it is not
                            // already following and the controller says following is possible;
                            // otherwise the right side shows only the speed button.
                            if (!isFollowing && playerController.canFollow.value) {
                                IconButton(
                                    onClick = follow,
                                    modifier = Modifier
                                        .size(48.dp)
                                        .testTag("echo.audio.follow")
                                ) {
                                    Icon(AppIcons.Follow, contentDescription = "Follow")
                                }
                            }
                            val speed = playerController.playbackSpeed.floatValue
                            // Whole speeds drop the decimal part, so 2.0 becomes "2×" while 1.5
                            // stays "1.5×"; the same label is also used as the button's content
                            // description.
                            val speedLabel =
                                (if (speed % 1.0f == 0.0f) speed.toInt().toString() else speed.toString()) + "\u00d7"
                            TextButton(
                                onClick = playerController::cycleSpeed,
                                modifier = Modifier
                                    .heightIn(min = 48.dp)
                                    .semantics { contentDescription = speedLabel }
                                    .testTag("echo.audio.speed")
                            ) {
                                Text(speedLabel)
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun RewindAudioClock(playerController: PlayerController,
                         zone: ZoneId,
                         modifier: Modifier) {
        // The localized medium time formatter is bound to the given zone and rebuilt only when the
        // zone changes.
        val currentFormatter =
            remember(zone) {
                DateTimeFormatter.ofLocalizedTime(FormatStyle.MEDIUM).withZone(zone)
            }

        // derivedStateOf re-formats only when snapshot state read inside currentInstant changes,
        // and the remember keys rebuild it when the controller or the formatter (and so the zone)
        // changes.
        val offsetTimeFormatted by remember(playerController, currentFormatter) {
            derivedStateOf { currentFormatter.format(playerController.currentInstant) }
        }

        Text(
            text = offsetTimeFormatted,
            modifier = modifier.testTag("echo.audio.time"),
            color = secondaryTextColor(),
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium
        )
    }

    @Composable
    fun PlayPauseButton(playerController: PlayerController) {
        val colors = LocalAppColors.current
        val playerIsPlaying = playerController.isPlaying.value
        // A clickable Box rather than an IconButton gives a filled circular button; role and
        // onClickLabel keep it announced as a button with the right action.
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(colors.primary)
                .clickable(
                    onClickLabel = if (playerIsPlaying) "Pause" else "Play",
                    role = Role.Button,
                    onClick = playerController::toggle
                )
                .testTag("echo.audio.play"),
            contentAlignment = Alignment.Center
        ) {
            // The spinner replaces the icon only while playing and buffering; when paused the Play
            // icon shows even if the controller is still buffering.
            if (playerIsPlaying && playerController.isBuffering.value) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = colors.onPrimary,
                    strokeWidth = 2.dp
                )
            } else {
                Icon(
                    imageVector = if (playerIsPlaying) AppIcons.Pause else AppIcons.Play,
                    contentDescription = if (playerIsPlaying) "Pause" else "Play",
                    modifier = Modifier.size(22.dp),
                    tint = colors.onPrimary
                )
            }
        }
    }

    @Composable
    fun ProgressScrubber(playerController: PlayerController) {
        // Holds the thumb position while the user drags; null follows playback.
        var dragPosition by remember { mutableStateOf<Float?>(null) }
        // The total duration sets the slider's upper bound, raised to at least 1 so the range is
        // never empty; a zero-length track gives a range of 0 to 1.
        val offsetTimeToMillis = playerController.getSegments().totalDuration.coerceAtLeast(1L).toFloat()
        // A drag in progress wins over playback; otherwise the live position is clamped into
        // range, so a position of 7000 with a total of 5000 shows as 5000, and a negative one
        // shows as 0.
        val offsetMillis = dragPosition ?: playerController.positionState.longValue.toFloat().coerceIn(0.0f, offsetTimeToMillis)

        Slider(
            value = offsetMillis,
            onValueChange = { dragPosition = it },
            modifier = Modifier
                .fillMaxWidth()
                .semantics { contentDescription = "Audio position" }
                .testTag("echo.audio.scrubber"),
            valueRange = 0.0f..offsetTimeToMillis,
            onValueChangeFinished = {
                dragPosition?.let { playerController.seekTo(it.toLong()) }
                dragPosition = null
            },
            colors = SliderDefaults.colors(
                thumbColor = accentColor(),
                activeTrackColor = accentColor(),
                inactiveTrackColor = trackColor()
            )
        )
    }

    val playbackSpeeds = listOf(1.0f, 1.5f, 2.0f)
}
