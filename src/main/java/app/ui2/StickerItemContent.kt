/*
 * Draws one sticker from a StickerShelf at the given lazy-list index: a box sized iconSize that
 * sends the sticker on click, tagged routePrefix.sticker.<id>, holding a StickerImage. Shelves
 * whose type is "made" also get a long click labelled "More" and a menu. The Boolean state
 * menuExpanded is handed to the long-click action, the close action and MenuContent, which also
 * gets onDelete. Other shelves get no long click and no menu.
 */
package app.ui2

import app.model2.ArchiveUtil
import app.model2.StickerShelf

class StickerItemContent(
    val stickers: StickerShelf,
    val iconSize: Float,
    val onClick: (String) -> Unit,
    val target: SendTarget,
    val routePrefix: String,
    val onDelete: (String) -> Unit
) : (s0.j_2, Int, p1.p_2, Int) -> Unit {
    override fun invoke(scope: s0.j_2, index: Int, composer: p1.p_2, changed: Int) {
        var dirty = changed
        // When bits 0x30 of dirty hold nothing yet, they are filled from composer.d(index): 32 if
        // it returns true, 16 otherwise.
        if ((dirty and 0x30) == 0) {
            dirty = dirty or if (composer.d(index)) 32 else 16
        }
        // The second argument is false only when dirty and 0x91 equals 144, e.g. dirty 144 or 152;
        // dirty 160 masks to 128 and gives true. When composer.T returns false the whole body is
        // replaced by composer.W().
        if (composer.T(dirty and 1, (dirty and 0x91) != 144)) {
            val stickers = this.stickers
            val sticker = stickers.stickers[index]
            // remembered flag for the sticker's context menu
            var menuState = composer.Q()
            val empty = p1.l_2.a
            if (menuState === empty) {
                menuState = p1.q_2.E(false)
                composer.n0(menuState)
            }
            val menuExpanded = menuState as p1.t0_2<Boolean>
            val isMade = stickers.type == "made"
            // The label depends on the sticker id, not the shelf type: ids that
            // ArchiveUtil.isMadeId accepts use sticker.label, others read like "Cat sticker" for
            // name "Cat".
            val slotLabel = if (ArchiveUtil.isMadeId(sticker.id)) sticker.label
            else "${sticker.name} sticker"
            val iconSize = this.iconSize
            val sizeModifier = p0.g2_2.m(d2.o_2.a, iconSize)
            val onLongClick: (() -> Unit)?
            if (isMade) {
                composer.c0(1111407975)
                var openMenu = composer.Q()
                if (openMenu === empty) {
                    openMenu = StateAction(26, menuExpanded)
                    composer.n0(openMenu)
                }
                onLongClick = openMenu as () -> Unit
                composer.p(false)
            } else {
                composer.c0(1111429457)
                composer.p(false)
                onLongClick = null
            }
            val longClickLabel = if (isMade) "More" else null
            val role = l3.k_2(0)
            val onClick = this.onClick
            val target = this.target
            // `or` does not short-circuit, so all three checks run on every pass. The send action
            // is rebuilt when any of them reports true or when composer.Q() yields the empty
            // sentinel.
            val callbackChanged = composer.f(onClick) or composer.h(sticker) or composer.h(target)
            var sendSticker = composer.Q()
            if (callbackChanged || sendSticker === empty) {
                sendSticker = CallbackAction(onClick, sticker, target, 11)
                composer.n0(sendSticker)
            }
            val clickModifier = j0.p_2.n(
                sizeModifier, false, "Send", role, longClickLabel, onLongClick,
                sendSticker as () -> Unit, 225
            )
            var semanticsBlock = composer.Q()
            if (semanticsBlock === empty) {
                semanticsBlock = SemanticsBlock(23)
                composer.n0(semanticsBlock)
            }
            val semanticsModifier = l3.q_2.b(clickModifier, true, semanticsBlock as SemanticsBlock)
            val stickerId = sticker.id
            val routePrefix = this.routePrefix
            // Example tag: routePrefix "home" and id "42" give "home.sticker.42".
            val taggedModifier = e3.j0_2.t(semanticsModifier, routePrefix + ".sticker." + stickerId)
            // inlined Box layout node
            val measurePolicy = p0.q_2.d(d2.c_2.g, false)
            val keyHash = composer.T.hashCode()
            val localMap = composer.l()
            val materialized = d2.a_2.c(taggedModifier, composer)
            val factory = d3.g_2.b
            composer.g0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.q0()
            }
            p1.q_2.M(d3.g_2.f, measurePolicy, composer)
            p1.q_2.M(d3.g_2.e, localMap, composer)
            p1.q_2.A(composer, keyHash, d3.g_2.g)
            p1.q_2.I(composer, d3.g_2.h)
            p1.q_2.M(d3.g_2.d, materialized, composer)
            // The image is drawn 10 units smaller than the box, e.g. 38 for iconSize 48.
            StickerImage(sticker.id, sticker.name, iconSize - 10, null, false, false, null, slotLabel, null, composer, 0, 376)
            if (isMade) {
                composer.c0(916316461)
                val menuVisible: Boolean
                // LocalStickerMenus is read only while menuExpanded is true, so the menu is
                // visible only when both are true.
                if (menuExpanded.value) {
                    composer.c0(916317305)
                    menuVisible = composer.j(LocalStickerMenus) as Boolean
                    composer.p(false)
                } else {
                    composer.c0(-1658933380)
                    composer.p(false)
                    menuVisible = false
                }
                var closeMenu = composer.Q()
                if (closeMenu === empty) {
                    closeMenu = StateAction(27, menuExpanded)
                    composer.n0(closeMenu)
                }
                l1.n_2.a(
                    menuVisible, closeMenu as () -> Unit, null, 0L, null, null, null, 0L, 0.0f, 0.0f,
                    x1.i_2.c(-1242138926, MenuContent(routePrefix, onDelete, sticker, menuExpanded, 11), composer),
                    composer, 48, 2044
                )
                composer.p(false)
            } else {
                composer.c0(-1658627312)
                composer.p(false)
            }
            composer.p(true)
        } else {
            composer.W()
        }
    }
}
