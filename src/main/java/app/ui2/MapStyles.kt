/*
 * Holds shared map-screen styling: fixed colors, a rounded placeholder tile that shows the logo
 * mark, the start screen that hosts the intro content, and a background color that depends on the
 * theme.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val lightBackground = Color(4294177260L)
private val translateBattery = Color(4292907341L)
val darkGreen = Color(4280700221L)

@Composable
fun PlaceholderBox(size: Dp) {
    // Clipping comes before the background so the fill keeps the 16 dp rounded corners, and the
    // border uses the same shape to trace that edge.
    Box(
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(16.dp))
            .background(backgroundColor())
            .border(1.dp, borderColor(), RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.Center
    ) {
        LogoMark(Modifier.size(size * 0.62f))
    }
}

@Composable
fun StartScreen(onClose: (() -> Unit)?, begin: () -> Unit) {
    val isLight = LocalThemeMode.current == LightThemeMode
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .screenBackground()
            .clipToBounds()
    ) {
        // IntroContent is built on each recomposition and invoked with this BoxWithConstraints
        // scope, so it receives the measured constraints.
        IntroContent(begin, onClose, isLight)(this)
    }
}

@Composable
fun backgroundColor(): Color {
    // Only the light theme uses the fixed light background; any other mode falls back to
    // surfaceColor().
    return if (LocalThemeMode.current == LightThemeMode) {
        lightBackground
    } else {
        surfaceColor()
    }
}
