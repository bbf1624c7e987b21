package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.graphics.Color

/**
 * Named color roles of the chat and settings screens, each read from the palette that
 * [AgentUiKt.LocalColors] provides through the composer handed in.
 */
object ThemeColors {
    /** The palette these roles read (the same composition local as [AgentUiKt.LocalColors]). */
    @JvmField
    val LocalColors = AgentUiKt.LocalColors

    @OptIn(InternalComposeApi::class)
    private fun colors(composer: Composer): ImpoColors = composer.consume(LocalColors)

    @JvmStatic @JvmName("textColor")
    fun textColor(composer: Composer): Color = colors(composer).ink

    @JvmStatic @JvmName("primaryText")
    fun primaryText(composer: Composer): Color = colors(composer).ink

    @JvmStatic @JvmName("secondaryText")
    fun secondaryText(composer: Composer): Color = colors(composer).muted

    @JvmStatic @JvmName("secondaryTextColor")
    fun secondaryTextColor(composer: Composer): Color = colors(composer).muted

    @JvmStatic @JvmName("mutedTextColor")
    fun mutedTextColor(composer: Composer): Color = colors(composer).muted

    @JvmStatic @JvmName("mutedColor")
    fun mutedColor(composer: Composer): Color = colors(composer).muted

    @JvmStatic @JvmName("iconColor")
    fun iconColor(composer: Composer): Color = colors(composer).icon

    @JvmStatic @JvmName("accent")
    fun accent(composer: Composer): Color = colors(composer).forest

    @JvmStatic @JvmName("primaryColor")
    fun primaryColor(composer: Composer): Color = colors(composer).forest

    @JvmStatic @JvmName("errorColor")
    fun errorColor(composer: Composer): Color = colors(composer).destructive

    @JvmStatic @JvmName("dividerColor")
    fun dividerColor(composer: Composer): Color = colors(composer).border

    /** The unfilled part of a progress track. */
    @JvmStatic @JvmName("track")
    fun track(composer: Composer): Color = colors(composer).rewindWell

    /** The background of a tile or card. */
    @JvmStatic @JvmName("tile")
    fun tile(composer: Composer): Color = colors(composer).card
}
