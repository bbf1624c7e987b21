package app.ui2

import androidx.compose.ui.graphics.Color

/**
 * The theme colours a drawing reads beside its own primary and secondary: [highlight] is the light
 * stop of the assistant orb's shimmer (SpeakingIndicatorDraw).
 */
class ThemePalette(val highlight: Color)
