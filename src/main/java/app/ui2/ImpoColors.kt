package app.ui2

import androidx.compose.ui.graphics.Color

/**
 * Each field is one theme color. As a data class, two palettes compare by value, and copy() can
 * derive a variant with a few fields changed.
 */
data class ImpoColors(
    val paper: Color,        // page and window background
    val raisedPaper: Color,
    val forest: Color,
    val ink: Color,          // body text
    val muted: Color,        // secondary text
    val border: Color,
    val sage: Color,
    val apricot: Color,
    val onForest: Color,     // text on forest surfaces
    val code: Color,         // code block background
    val sidebar: Color,      // sidebar background
    val card: Color,
    val link: Color,         // link text
    val success: Color,      // success states
    val voice: VoiceInputColors,
    // Icons
    val icon: Color,
    val iconStrong: Color,
    val accentMuted: Color,
    val borderStrong: Color,
    val destructive: Color,
    val onDestructive: Color,
    val record: Color,
    val rewindWell: Color,
    val glass: Color,
    val glassEdge: Color,
    val floatShadow: Color,
    val unreadRed: Color,    // red notification dot
    // Chat message bubbles
    val ownBubble: Color,
    val onOwnBubble: Color,
    val ownBubbleHandle: Color,
    val faceFill: Color,     // neutral avatar face plate
    val faceInitials: Color, // initials text on the neutral plate
)
