/*
 * Holds one app palette as an immutable set of Compose colors for surfaces, text, icons and chat
 * bubbles, plus a nested voice input color set. Screens read single roles from it; SystemBars, for
 * example, paints the window background with paper.
 */
package app.ui2

import androidx.compose.ui.graphics.Color

data class ImpoColors(
    @get:JvmName("getPaper") val paper: Color,        // page and window background
    @get:JvmName("getRaisedPaper") val raisedPaper: Color,
    @get:JvmName("getForest") val forest: Color,
    @get:JvmName("getInk") val ink: Color,          // body text
    @get:JvmName("getMuted") val muted: Color,        // secondary text
    @get:JvmName("getBorder") val border: Color,
    @get:JvmName("getSage") val sage: Color,
    @get:JvmName("getApricot") val apricot: Color,
    @get:JvmName("getOnForest") val onForest: Color,     // text on forest surfaces
    @get:JvmName("getCode") val code: Color,         // code block background
    @get:JvmName("getSidebar") val sidebar: Color,      // sidebar background
    @get:JvmName("getCard") val card: Color,
    @get:JvmName("getLink") val link: Color,         // link text
    @get:JvmName("getSuccess") val success: Color,      // success states
    val voice: VoiceInputColors,
    // Icons
    @get:JvmName("getIcon") val icon: Color,
    @get:JvmName("getIconStrong") val iconStrong: Color,
    @get:JvmName("getAccentMuted") val accentMuted: Color,
    @get:JvmName("getBorderStrong") val borderStrong: Color,
    @get:JvmName("getDestructive") val destructive: Color,
    @get:JvmName("getOnDestructive") val onDestructive: Color,
    @get:JvmName("getRecord") val record: Color,
    @get:JvmName("getRewindWell") val rewindWell: Color,
    @get:JvmName("getGlass") val glass: Color,
    @get:JvmName("getGlassEdge") val glassEdge: Color,
    @get:JvmName("getFloatShadow") val floatShadow: Color,
    @get:JvmName("getUnreadRed") val unreadRed: Color,    // red notification dot
    // Chat message bubbles
    @get:JvmName("getOwnBubble") val ownBubble: Color,
    @get:JvmName("getOnOwnBubble") val onOwnBubble: Color,
    @get:JvmName("getOwnBubbleHandle") val ownBubbleHandle: Color,
    @get:JvmName("getFaceFill") val faceFill: Color,     // neutral avatar face plate
    @get:JvmName("getFaceInitials") val faceInitials: Color, // initials text on the neutral plate
)
