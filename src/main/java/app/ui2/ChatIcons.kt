package app.ui2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.ui.graphics.vector.ImageVector

/** The icons of the dock and its center slot. */
object ChatIcons {
    val chat: ImageVector get() = Icons.AutoMirrored.Outlined.Chat
    val moments: ImageVector get() = Icons.Outlined.AutoAwesome
    /** Shown on the filled Echo circle while Echo is paused: tapping resumes. */
    val echo: ImageVector get() = Icons.Filled.PlayArrow
    val echoStop: ImageVector get() = Icons.Filled.Stop
    val location: ImageVector get() = Icons.Filled.LocationOn
}
