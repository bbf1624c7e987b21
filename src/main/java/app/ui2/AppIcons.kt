package app.ui2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material.icons.outlined.Videocam
import androidx.compose.ui.graphics.vector.ImageVector

/** The icons of the settings, consent and action-panel screens. */
object AppIcons {
    /** AI processing (the consent screen's mark). */
    val ai: ImageVector get() = Icons.Outlined.AutoAwesome
    val group: ImageVector get() = Icons.Outlined.Group
    val camera: ImageVector get() = Icons.Outlined.CameraAlt
    val photos: ImageVector get() = Icons.Outlined.PhotoLibrary
    val files: ImageVector get() = Icons.Outlined.Folder
    val call: ImageVector get() = Icons.Outlined.Call
    /** Gadget Live: a live video conversation. */
    val live: ImageVector get() = Icons.Outlined.Videocam

    // The reply actions' icons (ReplyActions): placeholders, one shape each, as their art is not in the source.
    val Copy: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Copy", 1) }
    /** Copied; also marks the chosen feedback. */
    val Check: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Check", 0) }
    val Read: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Read", 2) }
    val Branch: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Branch", 3) }
    val Share: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Share", 2) }
    val More: ImageVector by lazy { app.lists.ChatMessageList.placeholder("More", 3) }
    /** The settings rows' marks (placeholders until the app's art is in). */
    val appearance: ImageVector by lazy { app.lists.ChatMessageList.placeholder("appearance", 0) }
    val permissions: ImageVector by lazy { app.lists.ChatMessageList.placeholder("permissions", 1) }
    val analytics: ImageVector by lazy { app.lists.ChatMessageList.placeholder("analytics", 2) }
    val debug: ImageVector by lazy { app.lists.ChatMessageList.placeholder("debug", 3) }
}
