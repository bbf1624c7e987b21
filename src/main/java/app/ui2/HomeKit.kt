/*
 * Shared Compose pieces for the app's screens: the mark, spinners, buttons, error text, logo and
 * tab badge. Each piece reads its colors from LocalAppColors when it composes, so it follows
 * whatever palette the surrounding provider sets. The pieces keep no state of their own and can be
 * placed in any order.
 */
package app.ui2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.Dot
import app.model.NoBadge
import app.model2.Count
import app.model2.Metric

/** Echo's mark: three rings around a dot, in the palette's accent. */
@Composable
fun EchoMark(size: Dp) {
    // The rings fit the smaller side of the canvas. For example, a 48 dp mark gives unit 24 dp and
    // a filled core of 5.28 dp radius. Its rings sit at 11.04, 16.8 and 22.56 dp, with alpha 0.75,
    // 0.5 and 0.25. The outer ring's stroke of 1.92 dp ends inside the 24 dp half-size.
    val color = LocalAppColors.current.accent
    Canvas(Modifier.size(size)) {
        val center = Offset(this.size.width / 2, this.size.height / 2)
        val unit = this.size.minDimension / 2
        drawCircle(color, unit * 0.22f, center)
        for (ring in 1..3) {
            drawCircle(
                color.copy(alpha = 1f - ring * 0.25f),
                unit * (0.22f + ring * 0.24f),
                center,
                style = Stroke(unit * 0.08f),
            )
        }
    }
}

@Composable
fun Spinner() {
    // The fixed 28 dp size and the "spinner" test tag let UI tests find the spinner.
    CircularProgressIndicator(Modifier.size(28.dp).testTag("spinner"), color = LocalAppColors.current.accent, strokeWidth = 3.dp)
}

/** The main action of a screen: a full-width filled button in the accent color. */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The caller's modifier comes first, and fillMaxWidth and the 48 dp minimum height are added
    // after it. The button therefore always spans the width and keeps a touch-sized height.
    // CircleShape on a wide box gives rounded pill ends.
    val colors = LocalAppColors.current
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().heightIn(min = 48.dp),
        enabled = enabled,
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(containerColor = colors.accent, contentColor = colors.onAccent),
    ) {
        Text(text)
    }
}

/** A secondary action: a text button in the content color. */
@Composable
fun QuietButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    TextButton(
        onClick = onClick,
        modifier = modifier.heightIn(min = 48.dp),
        enabled = enabled,
        colors = ButtonDefaults.textButtonColors(contentColor = contentColor()),
    ) {
        Text(text)
    }
}

/** Shows [text] in the error color; draws nothing for null. */
@Composable
fun ErrorText(text: String?, modifier: Modifier = Modifier) {
    // For null, returning before Text emits nothing, so the slot takes no space in the layout.
    if (text == null) return
    // The "error" tag lets tests find the message.
    Text(
        text,
        modifier.testTag("error"),
        color = LocalAppColors.current.error,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** The app's logo: its initial on an accent circle. */
@Composable
fun AppLogo(size: Dp) {
    val colors = LocalAppColors.current
    Box(
        Modifier.size(size).background(colors.accent, CircleShape).semantics { contentDescription = "Nestline" },
        contentAlignment = Alignment.Center,
    ) {
        // The letter is sized at 45% of the logo's dp value, read as sp. A 40 dp logo gets an 18
        // sp letter.
        Text("N", color = colors.onAccent, fontWeight = FontWeight.Bold, fontSize = (size.value * 0.45f).sp)
    }
}

/**
 * A tab's badge: a count in a red pill (99+ above 99), a small red dot, or nothing for NoBadge.
 */
@Composable
fun BadgeMark(badge: Metric, modifier: Modifier = Modifier) {
    // Both the count pill and the dot reuse the palette's error color as their red.
    val red = LocalAppColors.current.error
    when (badge) {
        is Count -> Box(
            modifier
                .defaultMinSize(16.dp, 16.dp)
                .background(red, CircleShape)
                .padding(horizontal = 4.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A count of 99 shows "99", and a count of 100 shows "99+".
            Text(
                if (badge.count > 99) "99+" else badge.count.toString(),
                color = LocalAppColors.current.onAccent,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Dot -> Box(modifier.size(8.dp).background(red, CircleShape))
        // NoBadge draws nothing, so the badge takes no space.
        NoBadge -> Unit
    }
}
