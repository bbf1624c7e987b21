package app.ui2

import android.content.Context
import android.widget.LinearLayout

/**
 * The view that hosts a message's rendered markdown blocks (built by ThemeCanvasFactory from a
 * Context and the theme's colors). A link inside it opens only while the card is shown
 * (LinkClickHandler).
 */
class PlanCardView(context: Context, val palette: ImpoColors) : LinearLayout(context) {
    init {
        orientation = VERTICAL
    }
}
