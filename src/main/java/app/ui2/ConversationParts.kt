package app.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A small spinner of [size] dp beside [text], for lists still loading. */
@Composable
fun LoadingText(text: String, size: Int, style: TextStyle) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        CircularProgressIndicator(Modifier.size((size / 2).dp), strokeWidth = 2.dp)
        Text(text, style = style)
    }
}

/** Fades the content out over [edge] dp at its top and bottom, so rows scroll away softly. */
fun Modifier.fadingEdge(edge: Int = 28): Modifier =
    graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen).drawWithContent {
        drawContent()
        val fade = edge.dp.toPx().coerceAtMost(size.height / 2)
        if (fade > 0f) {
            drawRect(
                Brush.verticalGradient(
                    0f to Color.Transparent, fade / size.height to Color.Black,
                    1f - fade / size.height to Color.Black, 1f to Color.Transparent,
                ),
                blendMode = BlendMode.DstIn,
            )
        }
    }

/** A tap on the conversation clears focus, hides the keyboard and calls the current onClose. */
class TapToDismiss(
    private val focusManager: FocusManager,
    private val keyboard: SoftwareKeyboardController?,
    private val onClose: State<() -> Unit>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures {
            focusManager.clearFocus()
            keyboard?.hide()
            onClose.value()
        }
    }
}

/** Semantics of the "Jump to latest" button (kind 0): its label, with the count of newer messages. */
class LatestButtonSemantics(private val count: MutableIntState, private val kind: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        val n = count.intValue
        receiver.contentDescription = if (n > 0) "Jump to latest, $n new" else "Jump to latest"
    }
}

/** Scrolls a conversation's list to its newest row. */
class ChatText(private val scope: CoroutineScope, private val listState: LazyListState) {
    fun scrollToLatest() {
        scope.launch {
            val count = listState.layoutInfo.totalItemsCount
            if (count > 0) listState.animateScrollToItem(count - 1)
        }
    }
}
