package app.slots

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lists.ChatMessageList

/**
 * Composable slots of the chat screen, chosen by [kind]. Kind 12 is the content of the "Jump to
 * latest" button: a down marker and, when messages arrived below the view, their count.
 */
class SlotLambdas(private val state: Any?, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) =
        (@Composable { Content() } as (Composer, Int) -> Unit).invoke(composer, 0)

    @Composable
    fun Content() {
        when (kind) {
            12 -> {
                val count = (state as MutableIntState).intValue
                Box(contentAlignment = Alignment.Center) {
                    Icon(ChatMessageList.placeholder("jumpToLatest", 2), null, Modifier.size(18.dp))
                    if (count > 0) {
                        Text(if (count > 99) "99+" else count.toString(), Modifier.align(Alignment.TopEnd), fontSize = 9.sp)
                    }
                }
            }
            else -> throw IllegalArgumentException("SlotLambdas kind $kind")
        }
    }
}
