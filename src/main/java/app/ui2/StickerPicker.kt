/*
 * Draws a sticker panel that opens and closes with a button and reads the shared StickerCache
 * catalog flow. Opening it starts a catalog refresh and shows a loading line until the catalog is
 * non-null. It then lists a Recent section built from the signed-in account's saved ids, followed
 * by every pack. A counter that goes up on each successful send is the key that reloads the recent
 * list.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.MainViewModel
import app.core.StickerCache

/**
 * The sticker picker (J24): "Stickers" opens the catalog (StickerCache: catalog.json kept in the
 * cache, or fetched from the catalog host), the recently sent ones first, then each pack; a tap
 * sends the sticker into the conversation on screen and saves it as recent.
 */
@Composable
fun StickerPicker(vm: MainViewModel) {
    var open by remember { mutableStateOf(false) }
    val catalog by StickerCache.catalog.collectAsState()
    var sent by remember { mutableIntStateOf(0) }
    QuietButton(if (open) "Close stickers" else "Stickers", { open = !open }, Modifier.testTag("sticker.open"))
    // LaunchedEffect comes after this return, so closing the panel removes the effect and each
    // reopening runs refreshConfig(false) again.
    if (!open) return
    LaunchedEffect(Unit) { StickerCache.refreshConfig(false) }
    // catalog is a delegated property and cannot be smart-cast, so it is copied into a local
    // before the null check.
    val shown = catalog
    if (shown == null) {
        Text("Loading stickers\u2026", color = mutedTextColor())
        return
    }
    val byId = remember(shown) { shown.stickersById() }
    // The list is rebuilt when sent or vm changes, and ids missing from byId are dropped: saved
    // ids [a, x] with only a in the catalog give just [a].
    val recent = remember(sent, vm) { StickerCache.loadRecent(vm.auth.state.value.account?.id).mapNotNull { byId[it] } }
    Column(Modifier.padding(vertical = 4.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Recent is left out when empty, so the packs then start the list.
        val sections = (if (recent.isEmpty()) emptyList() else listOf("Recent" to recent)) +
            shown.packs.map { it.title to it.stickers }
        sections.forEach { (title, stickers) ->
            Text(title, style = MaterialTheme.typography.labelMedium, color = mutedTextColor())
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A tap counts only when sendSticker returns true: sent goes up, which reloads
                // Recent, and the panel closes. On false the panel stays open.
                stickers.forEach { sticker ->
                    Text(
                        sticker.emoji,
                        Modifier
                            .clickable(onClickLabel = sticker.name) { if (vm.sendSticker(sticker)) { sent++; open = false } }
                            .padding(8.dp)
                            .testTag("sticker." + sticker.id),
                        style = MaterialTheme.typography.headlineSmall,
                    )
                }
            }
        }
        Text(shown.credit, style = MaterialTheme.typography.labelSmall, color = mutedTextColor())
    }
}
