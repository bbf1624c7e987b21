package app.ui2

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// The color roles the Compose screens read, from the palette that AgentUiKt.LocalColors provides
// (the same roles ThemeColors gives the composer-taking callers).

@Composable
fun textColor(): Color = AgentUiKt.LocalColors.current.ink

@Composable
fun secondaryTextColor(): Color = AgentUiKt.LocalColors.current.muted

@Composable
fun accentColor(): Color = AgentUiKt.LocalColors.current.forest

@Composable
fun errorColor(): Color = AgentUiKt.LocalColors.current.destructive

/** The unfilled part of a progress track. */
@Composable
fun trackColor(): Color = AgentUiKt.LocalColors.current.rewindWell

/** The background of a tile. */
@Composable
fun tileColor(): Color = AgentUiKt.LocalColors.current.card

/** A raised surface such as an image tile. */
@Composable
fun surfaceColor(): Color = AgentUiKt.LocalColors.current.raisedPaper

/** The fill of a card. */
@Composable
fun cardColor(): Color = AgentUiKt.LocalColors.current.card

/** The outline of a card or a divider. */
@Composable
fun borderColor(): Color = AgentUiKt.LocalColors.current.border

/** Text that reports a failure. */
@Composable
fun errorTextColor(): Color = AgentUiKt.LocalColors.current.destructive

/** Main text, the same role as [textColor]. */
@Composable
fun primaryTextColor(): Color = AgentUiKt.LocalColors.current.ink

/** A raised panel (the Rewind audio player): the surface colour with [radius] rounded corners. */
@Composable
fun androidx.compose.ui.Modifier.panelBackground(radius: androidx.compose.ui.unit.Dp): androidx.compose.ui.Modifier =
    background(surfaceColor(), androidx.compose.foundation.shape.RoundedCornerShape(radius))
