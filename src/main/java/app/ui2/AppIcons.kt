/*
 * Gathers the icon vectors the screens draw, grouped by the screen that uses them, so callers read
 * them by role from one object. There are two access styles. A getter, as on the Material and
 * ChatIconDefaults icons, reads its source again on every access and keeps nothing here. A `by
 * lazy` property builds its vector through ChatMessageList.placeholder on first access and keeps
 * that one instance for the object's lifetime. The one exception is mic, which hands out the Lazy
 * itself, so its caller decides when the vector is built.
 */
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
    /**
     * Like ai, these getters return the Material outlined vector each time they are read; nothing
     * is cached in this object.
     */
    val group: ImageVector get() = Icons.Outlined.Group
    val camera: ImageVector get() = Icons.Outlined.CameraAlt
    val photos: ImageVector get() = Icons.Outlined.PhotoLibrary
    val files: ImageVector get() = Icons.Outlined.Folder
    val call: ImageVector get() = Icons.Outlined.Call
    /** Gadget Live: a live video conversation. */
    val live: ImageVector get() = Icons.Outlined.Videocam

    // The reply actions' icons (ReplyActions): ChatIconDefaults' vectors where it has them, else placeholders.
    val Copy: ImageVector get() = ChatIconDefaults.iconProvider10.value
    /** Copied; also marks the chosen feedback. */
    val Check: ImageVector get() = ChatIconDefaults.iconProvider11.value
    /**
     * Read is the only reply icon built as a lazy placeholder; the icons around it come from
     * ChatIconDefaults and are re-read on each access.
     */
    val Read: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Read", 2) }
    /**
     * Branch, Share and More read the provider's value on every access, so whatever
     * ChatIconDefaults holds at that moment is what is drawn.
     */
    val Branch: ImageVector get() = ChatIconDefaults.iconFactory22.value
    val Share: ImageVector get() = ChatIconDefaults.iconFactory12.value
    val More: ImageVector get() = ChatIconDefaults.iconFactory8.value
    /** The settings rows' marks (placeholders until the app's art is in). */
    val appearance: ImageVector by lazy { app.lists.ChatMessageList.placeholder("appearance", 0) }
    /**
     * Each settings mark is built only the first time its row reads it; an icon that is never
     * shown is never built.
     */
    val permissions: ImageVector by lazy { app.lists.ChatMessageList.placeholder("permissions", 1) }
    val analytics: ImageVector by lazy { app.lists.ChatMessageList.placeholder("analytics", 2) }
    val debug: ImageVector by lazy { app.lists.ChatMessageList.placeholder("debug", 3) }

    // The about-you sections' and the gadget screens' icons (placeholders).
    val Person: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Person", 0) }
    /**
     * The second argument is passed to placeholder as it stands; names in this group share the
     * same values (Person and Hobbies both pass 0), so it does not tell icons apart.
     */
    val Preferences: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Preferences", 1) }
    val Family: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Family", 2) }
    val Work: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Work", 3) }
    val Hobbies: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Hobbies", 0) }
    val Travel: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Travel", 1) }
    val Food: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Food", 2) }
    val Sports: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Sports", 3) }
    val Music: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Music", 0) }
    val Entertainment: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Entertainment", 1) }
    val Technology: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Technology", 2) }
    val Fashion: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Fashion", 3) }
    val Milestones: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Milestones", 0) }
    val Phone: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Phone", 1) }
    /**
     * Delete is the only icon in this group taken from ChatIconDefaults rather than built as a
     * placeholder, so it is read afresh on every access.
     */
    val Delete: ImageVector get() = ChatIconDefaults.previewIcon27.value
    val Gadget: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Gadget", 3) }

    /** The composer's microphone (ComposeActionLambda reads it as a Lazy: AppIcons.mic.value). */
    val mic: Lazy<ImageVector> = lazy { app.lists.ChatMessageList.placeholder("mic", 0) }

    // The Rewind audio player's controls (AudioPlayerUi; placeholders).
    val Play: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Play", 2) }
    /**
     * Each player control is its own lazy vector, built only once the player first draws it.
     */
    val Pause: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Pause", 0) }
    val SkipBack: ImageVector by lazy { app.lists.ChatMessageList.placeholder("SkipBack", 1) }
    val SkipForward: ImageVector by lazy { app.lists.ChatMessageList.placeholder("SkipForward", 1) }
    val Follow: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Follow", 3) }
}
