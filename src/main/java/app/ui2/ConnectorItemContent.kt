/*
 * Renders one lazy-list item for four different lists, choosing the layout from mode: a family
 * library photo with its caption and remove button, a connector row with status text and connect
 * or disconnect actions, a share card, or a sticker shelf tab. Each of the four constructors fixes
 * mode and fills the same seven fields with different objects, so a field's real type depends on
 * mode and each branch of invoke casts it back. The list calls invoke with the item scope, the
 * index, the Composer and change flags. Each branch reads items[index], then either skips or emits
 * its nodes, and returns Unit. Click handlers and semantics blocks are cached in the composer's
 * remembered values and rebuilt only when their inputs change.
 */
package app.ui2

import android.content.Context
import app.common.ItemLambda
import app.compose.ComposeUtils
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer.Companion as ComposerEmpty
import androidx.compose.runtime.MutableState
import app.compose.helpers.NodeHelpers
import androidx.compose.runtime.internal.ComposableLambdaKt as ChatComposableFactory
import app.compose.node.ChatThemeTokens
import app.core.AppState
import app.core.MainViewModel
import app.core.ScopedRequest
import androidx.compose.ui.draw.ClipKt as ClipModifiers
import androidx.compose.foundation.BackgroundKt as Backgrounds
import app.graphics.Colors
import app.graphics.Shapes
import androidx.compose.foundation.layout.BoxKt as BoxPolicies
import androidx.compose.foundation.layout.ColumnKt as ColumnPolicies
import androidx.compose.foundation.layout.PaddingKt as LayoutModifiers
import app.layout.RowPolicies
import androidx.compose.foundation.layout.SizeKt as Sizes
import androidx.compose.foundation.layout.Arrangement as Spacing
import androidx.compose.foundation.layout.LayoutWeightElement as WeightModifier
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ButtonDefaults as ButtonStyles
import androidx.compose.material3.IconKt as ChatIcon
import app.flow.ChatMaterialTheme
import app.flow.ChatSurface
import androidx.compose.material3.TextKt as ChatText
import app.flow.ChatThemeValues
import app.measure.ContentScales
import app.model2.Connector
import app.model2.FamilyLibraryPhoto
import app.model2.FeedHelpers
import app.model2.ShareLink
import app.model2.Sticker
import app.model2.StickerShelf
import app.model2.StickerShelfController
import app.platform.TestTags
import androidx.compose.ui.semantics.Role
import app.semantics.Semantics
import androidx.compose.foundation.shape.RoundedCornerShapeKt as RoundedShapes
import app.tabs.TabScrollState
import androidx.compose.ui.text.TextStyle
import app.text.font.FontWeights
import app.util.Requirements
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

/**
 * Holds no logic of its own outside invoke; a single instance serves every index of one list, so
 * the fields must stay valid for as long as the list that owns this instance uses it.
 */
class ConnectorItemContent : Function4<Any?, Any?, Any?, Any?, Any?> {
  // Selects what an item renders: 0 family photos, 1 connectors, 2 shares, 3 sticker shelf tabs.
  val mode: Int
  /**
   * Backing list indexed by the position passed to invoke. Modes 0 and 1 cast it to ArrayList,
   * modes 2 and 3 read it as a List. An index outside its bounds throws.
   */
  val items: List<*>
  /**
   * Image loader in mode 0, the full connector list in mode 1 (used only for its last index), the
   * Context in mode 2, and the selected shelf key in mode 3.
   */
  val nameById: Any?
  val disconnectState: Any?
  val scope: Any?
  val shareDraft: MutableState<*>
  /**
   * Failed-id state in mode 0 (its value is compared with each photo id to show the error line),
   * the confirm state in mode 1, the confirm state in mode 2, and a TabScrollState in mode 3.
   */
  val confirmDisconnect: Any?
  val disconnectPending: Any?

  constructor(
      items: ArrayList<*>,
      imageLoader: ScopedRequest,
      onRemove: Function2<String?, String?, Unit>?,
      scope: CoroutineScope,
      removingId: MutableState<*>,
      failedId: MutableState<*>,
      pendingId: MutableState<*>,
  ) {
    // Mode 0 constructor for family photos: onRemove may be null, which hides the remove button
    // for every photo.
    mode = 0
    this.items = items
    nameById = imageLoader
    disconnectState = onRemove
    this.scope = scope
    shareDraft = removingId
    confirmDisconnect = failedId
    disconnectPending = pendingId
  }

  /**
   * Called once per visible item with p1 as the LazyItemScope, p2 as the index, p3 as the Composer
   * and p4 as the caller's change flags. The cast of p2 through Number allows any numeric box.
   * Each branch returns Unit whether it composes or skips.
   */
  override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
    val mode = this.mode
    val rectangle = Shapes.rectangle
    val modifier = FillSize
    // Sentinel returned by rememberedValue when nothing is stored yet, so comparing against it
    // detects the first composition of a slot.
    val empty = ComposerEmpty.marker
    val unit = Unit
    when (mode) {
      0 -> {
        val itemScope = p1 as LazyItemScope
        val index = (p2 as Number).toInt()
        val composer = p3 as Composer
        val changed = (p4 as Number).toInt()
        val onRemove = disconnectState as Function2<*, *, *>?
        var flags: Int
        // When the caller's low bits for the scope are zero, the scope is checked here and 4
        // (changed) or 2 (unchanged) is recorded; the index is handled the same way with 32 or 16.
        if ((changed and 6) == 0) {
          flags = changed or (if (composer.changed(itemScope)) 4 else 2)
        } else {
          flags = changed
        }
        if ((changed and 0x30) == 0) {
          flags = flags or (if (composer.changedInt(index)) 32 else 16)
        }
        // The body is skipped only when the masked flags equal 146, that is 128 from the caller
        // plus 16 and 2, the unchanged codes set above. With changed = 0 the flags become 18 and
        // the item always composes.
        if (composer.shouldExecute(flags and 1, (flags and 0x93) != 146)) {
          // Mode 0 requires every element of items to be a FamilyLibraryPhoto; any other element
          // fails the cast.
          val photo = (items as ArrayList<*>)[index] as FamilyLibraryPhoto
          composer.startReplaceGroup(-1889269831)
          val columnPolicy = ColumnPolicies.column(Spacing.spacedBy(4f), ChatAlignment.start, composer, 6)
          // Key hash and composition locals are read before startReusableNode so the new or reused
          // node gets the values of the current position. Each node opened this way is closed by
          // end(true) further down.
          val keyHash = java.lang.Long.hashCode(composer.compoundKeyHash)
          val localMap = composer.currentLocalMap()
          val materialized = Modifier2.materialize(modifier, composer)
          val factory = ChatThemeTokens.nodeFactory
          composer.startReusableNode()
          // On first insertion a fresh layout node is created from the factory; on recomposition
          // the existing node is reused and only the setters below push changed values.
          if (composer.inserting) {
            composer.createNode(factory)
          } else {
            composer.useNode()
          }
          val setMeasurePolicy = ChatThemeTokens.setMeasurePolicy
          ComposeUtils.update(setMeasurePolicy, columnPolicy, composer)
          val setLocals = ChatThemeTokens.setLocals
          ComposeUtils.update(setLocals, localMap, composer)
          val setKeyHash = ChatThemeTokens.setKeyHash
          ComposeUtils.updateKeyHash(composer, keyHash, setKeyHash)
          val applyKeyHash = ChatThemeTokens.applyKeyHash
          ComposeUtils.applyKeyHash(composer, applyKeyHash)
          val setModifier = ChatThemeTokens.setModifier
          ComposeUtils.update(setModifier, materialized, composer)
          val imageLoader = nameById as ScopedRequest
          val image = photo.image
          val fillWidth = Sizes.fillWidth(modifier, 1f)
          val imageSize = photo.image
          // Thumbnail fills the width and keeps the photo's own ratio. For example, a 1600 by 1200
          // image gives 1.333. Math.max(1, height) keeps a zero height from dividing by zero,
          // giving a ratio equal to the width.
          photoThumbnail(
              imageLoader,
              image,
              1280,
              ClipModifiers.clip(
                  LayoutModifiers.aspectRatio(fillWidth, imageSize.width.toFloat() / Math.max(1, imageSize.height)),
                  RoundedShapes.rounded(14f),
              ),
              ContentScales.crop,
              composer,
              24960,
              0,
          )
          // Second node: a row under the thumbnail holding the caption, which takes all spare
          // width through the weight, and the optional remove button.
          val centerVertically = ChatAlignment.centerVertically
          val rowPolicy = RowPolicies.row(Spacing.spacedBy(8f), centerVertically, composer, 54)
          val rowKeyHash = java.lang.Long.hashCode(composer.compoundKeyHash)
          val rowLocals = composer.currentLocalMap()
          val rowModifier = Modifier2.materialize(modifier, composer)
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(factory)
          } else {
            composer.useNode()
          }
          ComposeUtils.update(setMeasurePolicy, rowPolicy, composer)
          ComposeUtils.update(setLocals, rowLocals, composer)
          NodeHelpers.setKeyHash(rowKeyHash, composer, setKeyHash, composer, applyKeyHash)
          ComposeUtils.update(setModifier, rowModifier, composer)
          val caption = FeedHelpers.caption(photo)
          if (!(1.0f > 0.0)) {
            Requirements.throwIllegalArgument("invalid weight; must be greater than zero")
          }
          val weight = WeightModifier(1.0f, true)
          val typographyKey = ChatMaterialTheme.typography
          val captionStyle = (composer.consume(typographyKey) as ChatThemeValues).caption
          ChatText.text(caption, weight, getSecondaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 0, 0, 131064)
          // The remove button appears only when the photo's permissions allow removal and a
          // callback was supplied; otherwise an empty group keeps the group structure the same in
          // both cases.
          if (photo.permissions.canRemove && onRemove != null) {
            composer.startReplaceGroup(1131036138)
            // Non-short-circuit or makes every changedInstance call run on each pass, so the
            // composer checks scope, photo and callback in the same order every time.
            val invalid = composer.changedInstance(scope as CoroutineScope) or composer.changedInstance(photo) or composer.changedInstance(onRemove)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === empty) {
              val coroutineScope = scope as CoroutineScope
              val failedState = confirmDisconnect as MutableState<*>
              val pendingState = disconnectPending as MutableState<*>
              val removingState = this.shareDraft
              // The cached click action captures the scope, the photo, the callback and all three
              // states; it is rebuilt when any of the first three instances changes.
              onClick = RemovePhotoAction(coroutineScope, photo, onRemove, removingState, failedState, pendingState)
              composer.updateRememberedValue(onClick)
            }
            val onClickAction = onClick as Function0<*>
            var semanticsBlock = composer.rememberedValue()
            // The remove semantics block has no inputs, so it is stored once on first composition
            // and never rebuilt.
            if (semanticsBlock === empty) {
              semanticsBlock = FamilyPhotoLambdas.removeSemantics
              composer.updateRememberedValue(semanticsBlock)
            }
            val removeModifier = TestTags.testTag(Semantics.semantics(modifier, false, semanticsBlock as Function1<*, *>), "family.photos.remove")
            val removingState = this.shareDraft
            // Enabled only while the removing state holds null, so starting one removal disables
            // the remove buttons of every photo in the list until the state is cleared.
            ChatSurface.textButton(
                onClickAction,
                removeModifier,
                (removingState.value as String?) == null,
                null,
                null,
                null,
                ChatComposableFactory.rememberLambda(-2112945339, RemoveButtonContent(photo, removingState), composer),
                composer,
                805306368,
                504,
            )
            composer.end(false)
          } else {
            composer.startReplaceGroup(703193957)
            composer.end(false)
          }
          // Closes the row node opened for caption and button; the error line below belongs to the
          // outer column.
          composer.end(true)
          // The error line shows under the one photo whose id equals the failed-id state; with a
          // null state no photo matches.
          if ((confirmDisconnect as MutableState<*>).value as String? == photo.id) {
            composer.startReplaceGroup(229566518)
            val errorStyle = (composer.consume(typographyKey) as ChatThemeValues).caption
            ChatText.text("Couldn't remove this photo. Try again.", null, getSecondaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, errorStyle, composer, 6, 0, 131066)
          } else {
            composer.startReplaceGroup(229669345)
          }
          // The three ends close, in order, the error replace group, the column node and the
          // item's replace group opened at the top of this branch.
          composer.end(false)
          composer.end(true)
          composer.end(false)
        } else {
          composer.skipToGroupEnd()
        }
        return unit
      }
      1 -> {
        val itemScope = p1 as LazyItemScope
        val index = (p2 as Number).toInt()
        val composer = p3 as Composer
        val changed = (p4 as Number).toInt()
        // Mode 1 reuses the fields for other types: disconnectPending is a Context,
        // disconnectState a MainViewModel and scope an AppState.
        val context = disconnectPending as Context
        val viewModel = disconnectState as MainViewModel
        val appState = scope as AppState
        var flags: Int
        if ((changed and 6) == 0) {
          flags = (if (composer.changed(itemScope)) 4 else 2) or changed
        } else {
          flags = changed
        }
        if ((changed and 0x30) == 0) {
          flags = flags or (if (composer.changedInt(index)) 32 else 16)
        }
        if (composer.shouldExecute(flags and 1, (flags and 0x93) != 146)) {
          val item = (items as ArrayList<*>)[index] as Connector
          composer.startReplaceGroup(-116399163)
          val isFirst = index == 0
          // Last position is measured against nameById, not items. In a three-item list index 0
          // gets rounded top corners and 8 of top padding, index 2 rounded bottom corners, and a
          // single item gets both.
          val isLast = index == (nameById as ArrayList<*>).lastIndex
          val topPad: Float = if (isFirst) 22f else 0f
          val botPad: Float = if (isFirst) 22f else 0f
          val topPadEnd: Float = if (isLast) 22f else 0f
          val botPadEnd: Float = if (isLast) 22f else 0f
          // The first two radii depend only on isFirst and the last two only on isLast, each being
          // 22 or 0, so middle cards have square corners and the cards join into one rounded
          // block.
          val cardShape = RoundedShapes.roundedCorners(topPad, botPad, topPadEnd, botPadEnd)
          val clipped = ClipModifiers.clip(
              LayoutModifiers.padding(Sizes.fillWidth(modifier, 1f), 0f, if (isFirst) 8f else 0f, 0f, 0f, 13),
              cardShape,
          )
          val themeKey = LocalThemeColors
          val cardModifier = LayoutModifiers.paddingSymmetric(
              Backgrounds.background(clipped, (composer.consume(themeKey) as ThemeColors).cardColor, rectangle),
              16f,
              0f,
              2,
          )
          val id = item.id
          val name = item.name
          val status = item.status
          val tagged = NodeHelpers.withTag("connector.", id, cardModifier)
          val top = Spacing.top
          val start = ChatAlignment.start
          val columnPolicy = ColumnPolicies.column(top, start, composer, 0)
          val keyHash = java.lang.Long.hashCode(composer.compoundKeyHash)
          val localMap = composer.currentLocalMap()
          val materialized = Modifier2.materialize(tagged, composer)
          val factory = ChatThemeTokens.nodeFactory
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(factory)
          } else {
            composer.useNode()
          }
          val setMeasurePolicy = ChatThemeTokens.setMeasurePolicy
          ComposeUtils.update(setMeasurePolicy, columnPolicy, composer)
          val setLocals = ChatThemeTokens.setLocals
          ComposeUtils.update(setLocals, localMap, composer)
          val setKeyHash = ChatThemeTokens.setKeyHash
          ComposeUtils.updateKeyHash(composer, keyHash, setKeyHash)
          val applyKeyHash = ChatThemeTokens.applyKeyHash
          ComposeUtils.applyKeyHash(composer, applyKeyHash)
          val setModifier = ChatThemeTokens.setModifier
          ComposeUtils.update(setModifier, materialized, composer)
          // Items after the first get a divider above them, inset 46 from the start; the first
          // item emits an empty group in its place.
          if (!isFirst) {
            composer.startReplaceGroup(1937826463)
            val dividerColor = getMutedColor(composer)
            ChatSurface.divider(LayoutModifiers.padding(modifier, 46f, 0f, 0f, 0f, 14), 0f, dividerColor, composer, 6, 2)
            composer.end(false)
          } else {
            composer.startReplaceGroup(1937900460)
            composer.end(false)
          }
          // The row is at least 60 high and spaces badge, text column and action 12 apart,
          // centered vertically.
          val rowModifier = Sizes.heightAtLeast(Sizes.fillWidth(modifier, 1f), 60f, 0f, 2)
          val centerVertically = ChatAlignment.centerVertically
          val rowPolicy = RowPolicies.row(Spacing.spacedBy(12f), centerVertically, composer, 54)
          val rowKeyHash = java.lang.Long.hashCode(composer.compoundKeyHash)
          val rowLocals = composer.currentLocalMap()
          val rowMaterialized = Modifier2.materialize(rowModifier, composer)
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(factory)
          } else {
            composer.useNode()
          }
          ComposeUtils.update(setMeasurePolicy, rowPolicy, composer)
          ComposeUtils.update(setLocals, rowLocals, composer)
          NodeHelpers.setKeyHash(rowKeyHash, composer, setKeyHash, composer, applyKeyHash)
          ComposeUtils.update(setModifier, rowMaterialized, composer)
          // Badge is a 34-square box with radius-10 corners, a card-colored fill and a 1-wide
          // muted border. The same 34 later indents the refresh button.
          val badgeSize = 34f
          val badgeModifier = Sizes.size(modifier, badgeSize)
          val cornerRadius = 10f
          val badge = Backgrounds.border(
              Backgrounds.background(
                  ClipModifiers.clip(badgeModifier, RoundedShapes.rounded(cornerRadius)),
                  (composer.consume(themeKey) as ThemeColors).badgeColor,
                  rectangle,
              ),
              1f,
              getMutedColor(composer),
              RoundedShapes.rounded(cornerRadius),
          )
          val boxPolicy = BoxPolicies.box(ChatAlignment.center, false)
          val boxKeyHash = java.lang.Long.hashCode(composer.compoundKeyHash)
          val boxLocals = composer.currentLocalMap()
          val boxMaterialized = Modifier2.materialize(badge, composer)
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(factory)
          } else {
            composer.useNode()
          }
          ComposeUtils.update(setMeasurePolicy, boxPolicy, composer)
          ComposeUtils.update(setLocals, boxLocals, composer)
          NodeHelpers.setKeyHash(boxKeyHash, composer, setKeyHash, composer, applyKeyHash)
          ComposeUtils.update(setModifier, boxMaterialized, composer)
          // The initial is the first character of the name, upper-cased with the root locale so
          // the result does not change with device language. An empty name yields an empty badge.
          val initial = name.take(1).uppercase(Locale.ROOT)
          val initialColor = getBodyColor(composer)
          val typographyKey = ChatMaterialTheme.typography
          ChatText.text(
              initial,
              null,
              initialColor,
              0L,
              null,
              null,
              0L,
              null,
              0L,
              0,
              false,
              0,
              0,
              TextStyle.copyDefault(
                  (composer.consume(typographyKey) as ChatThemeValues).label,
                  0L,
                  0L,
                  FontWeights.strong,
                  null,
                  0L,
                  null,
                  0L,
                  null,
                  null,
                  16777211,
              ),
              composer,
              0,
              0,
              131066,
          )
          composer.end(true)
          if (!(1.0f > 0.0)) {
            Requirements.throwIllegalArgument("invalid weight; must be greater than zero")
          }
          val weight = WeightModifier(1.0f, true)
          // Text column takes the remaining width between badge and action button and stacks the
          // name above the status line, 2 apart.
          val textColumnPolicy = ColumnPolicies.column(Spacing.spacedBy(2f), start, composer, 6)
          val textKeyHash = java.lang.Long.hashCode(composer.compoundKeyHash)
          val textLocals = composer.currentLocalMap()
          val textMaterialized = Modifier2.materialize(weight, composer)
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(factory)
          } else {
            composer.useNode()
          }
          ComposeUtils.update(setMeasurePolicy, textColumnPolicy, composer)
          ComposeUtils.update(setLocals, textLocals, composer)
          NodeHelpers.setKeyHash(textKeyHash, composer, setKeyHash, composer, applyKeyHash)
          ComposeUtils.update(setModifier, textMaterialized, composer)
          val nameLabel = item.name
          val labelStyle = (composer.consume(typographyKey) as ChatThemeValues).label
          ChatText.text(nameLabel, null, getTertiaryColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0, 131066)
          var lastError = item.lastError
          // A stored error is shown only when it is non-blank and the status is exactly
          // "disconnected". For example, status "disconnected" with error "Token revoked" shows
          // that error, while status "expired" with the same error shows the expiry text.
          if (lastError == null || lastError.isBlank() || status != "disconnected") {
            lastError = null
          }
          val statusText: String?
          if (lastError == null) {
            // Statuses outside the four known strings go through formatStatus; for "connected" the
            // account label is preferred and "Connected" is the fallback.
            statusText = when (status) {
              "disconnected" -> "Not connected"
              "expired" -> "Connection expired \u00b7 connect again"
              "pending" -> "Waiting for authorization"
              "connected" -> item.accountLabel ?: "Connected"
              else -> formatStatus(status)
            }
          } else {
            statusText = lastError
          }
          val statusStyle = (composer.consume(typographyKey) as ChatThemeValues).caption
          // An error message is limited to one line, status text to two; the connected status uses
          // the body color and every other status the secondary color.
          val maxLines = if (lastError != null) 1 else 2
          val statusColor: Long
          if (status == "connected") {
            composer.startReplaceGroup(-64561578)
            statusColor = getBodyColor(composer)
          } else {
            composer.startReplaceGroup(-64561195)
            statusColor = getSecondaryTextColor(composer)
          }
          composer.end(false)
          ChatText.text(statusText, null, statusColor, 0L, null, null, 0L, null, 0L, 2, false, maxLines, 0, statusStyle, composer, 0, 384, 110586)
          composer.end(true)
          // The custom_mcp kind is tested before status, so such connectors always get this
          // button, even when connected. Every action button is disabled while the app's busy keys
          // contain "connectors".
          if (item.kind == "custom_mcp") {
            composer.startReplaceGroup(-2065099744)
            val changedItem = composer.changedInstance(item)
            var onClick = composer.rememberedValue()
            if (changedItem || onClick === empty) {
              val editState = this.shareDraft
              onClick = ConnectorAction(item, editState, 0)
              composer.updateRememberedValue(onClick)
            }
            ChatSurface.textButton(onClick as Function0<*>, null, !appState.busyKeys.contains("connectors"), null, null, null, ConnectorButtonContents.customMcp, composer, 805306368, 506)
            composer.end(false)
          } else if (status == "connected") {
            composer.startReplaceGroup(-2065094238)
            val changedItem = composer.changedInstance(item)
            var onClick = composer.rememberedValue()
            if (changedItem || onClick === empty) {
              val confirmState = confirmDisconnect as MutableState<*>
              onClick = ConnectorAction(item, confirmState, 1)
              composer.updateRememberedValue(onClick)
            }
            val onDisconnect = onClick as Function0<*>
            val enabled = !appState.busyKeys.contains("connectors")
            ChatSurface.textButton(onDisconnect, null, enabled, null, ButtonStyles.textButtonColors(0L, getTertiaryColor(composer), 0L, composer, 13), null, ConnectorButtonContents.connected, composer, 805306368, 490)
            composer.end(false)
          } else {
            composer.startReplaceGroup(-2065086647)
            // Any remaining status gets a filled, circle-shaped connect button whose action is
            // rebuilt when the view model, item or context changes.
            val invalid = composer.changedInstance(viewModel) or composer.changedInstance(item) or composer.changedInstance(context)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === empty) {
              onClick = ViewModelContextAction(viewModel, item, context, 9)
              composer.updateRememberedValue(onClick)
            }
            val onConnect = onClick as Function0<*>
            val enabled = !appState.busyKeys.contains("connectors")
            val buttonShape = RoundedShapes.circle
            ChatSurface.button(
                onConnect,
                null,
                enabled,
                buttonShape,
                ButtonStyles.buttonColors(getHighlightTint(composer), getTertiaryColor(composer), 0L, 0L, composer, 12),
                null,
                null,
                null,
                ChatComposableFactory.rememberLambda(840546990, ItemLambda(item, 4), composer),
                composer,
                805306368,
                482,
            )
            composer.end(false)
          }
          // Closes the row; the pending notice below sits under the row inside the card column.
          composer.end(true)
          // The pending notice is inset 46 so it lines up with the text column, and it inserts the
          // connector's name into the sentence.
          if (status == "pending") {
            composer.startReplaceGroup(1940314151)
            val notice = "Authorize in the secure browser, then return here. Your account is connected only after the server verifies it. Lumora uses " +
                name +
                " only when you ask. Relevant content is sent to Lumora and its AI service when you ask."
            infoNote(48, 0, LayoutModifiers.padding(modifier, 46f, 0f, 0f, 0f, 14), notice, composer)
            val changedViewModel = composer.changedInstance(viewModel)
            var onRefresh = composer.rememberedValue()
            if (changedViewModel || onRefresh === empty) {
              val refreshTarget = disconnectState as MainViewModel
              // The refresh action is a reference to the view model's refreshConnectors with a
              // Boolean parameter, rebuilt only when the view model instance changes.
              onRefresh = ViewModelFunctionRef(0, refreshTarget, MainViewModel::class.java, "refreshConnectors", "refreshConnectors(Z)V", 0, 1)
              composer.updateRememberedValue(onRefresh)
            }
            val refreshAction = onRefresh as Function0<*>
            val refreshModifier = LayoutModifiers.padding(modifier, badgeSize, 0f, 0f, 0f, 14)
            ChatSurface.textButton(refreshAction, refreshModifier, false, null, ButtonStyles.textButtonColors(0L, getTertiaryColor(composer), 0L, composer, 13), null, ConnectorButtonContents.pending, composer, 805306416, 492)
            composer.end(false)
          } else {
            composer.startReplaceGroup(1940810988)
            composer.end(false)
          }
          // Closes the card column node, then the item's replace group opened at the top of this
          // branch.
          composer.end(true)
          composer.end(false)
        } else {
          composer.skipToGroupEnd()
        }
        return unit
      }
      2 -> {
        val itemScope = p1 as LazyItemScope
        val index = (p2 as Number).toInt()
        val composer = p3 as Composer
        val changed = (p4 as Number).toInt()
        var flags: Int
        if ((changed and 6) == 0) {
          flags = changed or (if (composer.changed(itemScope)) 4 else 2)
        } else {
          flags = changed
        }
        if ((changed and 0x30) == 0) {
          flags = flags or (if (!composer.changedInt(index)) 16 else 32)
        }
        if (composer.shouldExecute(flags and 1, (flags and 0x93) != 146)) {
          // Mode 2 tags the card with "shares." plus the share id and leaves all layout inside the
          // card to ShareCardContent, which receives every state this instance holds.
          val share = items[index] as ShareLink
          composer.startReplaceGroup(-1075017985)
          val shareModifier = NodeHelpers.tagFor("shares.", share.id, modifier)
          val context = nameById as Context
          val coroutineScope = scope as CoroutineScope
          val viewModel = disconnectState as MainViewModel
          val confirmState = confirmDisconnect as MutableState<*>
          val pendingState = disconnectPending as MutableState<*>
          val draftState = this.shareDraft
          shareCard(
              shareModifier,
              false,
              ChatComposableFactory.rememberLambda(-1680919565, ShareCardContent(share, context, draftState, coroutineScope, viewModel, confirmState, pendingState), composer),
              composer,
              384,
              2,
          )
          composer.end(false)
        } else {
          composer.skipToGroupEnd()
        }
        return unit
      }
      else -> {
        val itemScope = p1 as LazyItemScope
        val index = (p2 as Number).toInt()
        val composer = p3 as Composer
        val changed = (p4 as Number).toInt()
        var flags: Int
        if ((changed and 6) == 0) {
          flags = changed or (if (composer.changed(itemScope)) 4 else 2)
        } else {
          flags = changed
        }
        if ((changed and 0x30) == 0) {
          flags = flags or (if (composer.changedInt(index)) 32 else 16)
        }
        if (composer.shouldExecute(flags and 1, (flags and 0x93) != 146)) {
          // Mode 3 draws one 40-square tab with radius-10 corners per shelf; the tab is
          // highlighted when its key equals the selected key, and otherwise gets a transparent
          // background.
          val shelf = items[index] as StickerShelf
          composer.startReplaceGroup(-428869074)
          val selectedKey = nameById as String?
          val key = shelf.key
          val selected = selectedKey == key
          val tabModifier = ClipModifiers.clip(Sizes.size(modifier, 40f), RoundedShapes.rounded(10f))
          val tabColor: Long
          if (selected) {
            // Both branches open and close a group of their own, so toggling the selection swaps
            // groups instead of shifting the slots that follow.
            composer.startReplaceGroup(-706568063)
            tabColor = getHighlightTint(composer)
            composer.end(false)
          } else {
            composer.startReplaceGroup(-706566616)
            composer.end(false)
            tabColor = Colors.transparent
          }
          val tabBackground = Backgrounds.background(tabModifier, tabColor, rectangle)
          val role = Role(4)
          // The tab click action is rebuilt when the controller, shelf, scope or scroll state
          // changes. The scroll state is compared with changed while the others use
          // changedInstance.
          val invalid = composer.changedInstance(disconnectState as StickerShelfController) or
              composer.changedInstance(shelf) or
              composer.changedInstance(scope as CoroutineScope) or
              composer.changed(confirmDisconnect as TabScrollState)
          var onClick = composer.rememberedValue()
          if (invalid || onClick === empty) {
            val controller = disconnectState as StickerShelfController
            val coroutineScope = scope as CoroutineScope
            val selectedState = this.shareDraft
            val scrollState = confirmDisconnect as TabScrollState
            onClick = SelectTabAction(controller, shelf, coroutineScope, selectedState, scrollState)
            composer.updateRememberedValue(onClick)
          }
          val clickable = Backgrounds.clickable(tabBackground, false, null, role, onClick as Function0<*>, 11)
          // Semantics depend on the shelf and on the selection, so selecting a different tab
          // rebuilds this block for both the old and the new tab.
          val invalidSemantics = composer.changedInstance(shelf) or composer.changedBoolean(selected)
          var semanticsBlock = composer.rememberedValue()
          if (invalidSemantics || semanticsBlock === empty) {
            semanticsBlock = TabSemantics(shelf, selected)
            composer.updateRememberedValue(semanticsBlock)
          }
          // The test tag joins the tag prefix, ".tab." and the shelf key. For example, a prefix
          // "stickers" and key "recent" give "stickers.tab.recent".
          val tagged = TestTags.testTag(
              Semantics.semantics(clickable, false, semanticsBlock as Function1<*, *>),
              (disconnectPending as String?) + ".tab." + key,
          )
          val boxPolicy = BoxPolicies.box(ChatAlignment.center, false)
          val keyHash = java.lang.Long.hashCode(composer.compoundKeyHash)
          val localMap = composer.currentLocalMap()
          val materialized = Modifier2.materialize(tagged, composer)
          val factory = ChatThemeTokens.nodeFactory
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(factory)
          } else {
            composer.useNode()
          }
          ComposeUtils.update(ChatThemeTokens.setMeasurePolicy, boxPolicy, composer)
          ComposeUtils.update(ChatThemeTokens.setLocals, localMap, composer)
          ComposeUtils.updateKeyHash(composer, keyHash, ChatThemeTokens.setKeyHash)
          ComposeUtils.applyKeyHash(composer, ChatThemeTokens.applyKeyHash)
          ComposeUtils.update(ChatThemeTokens.setModifier, materialized, composer)
          // The "recent" and "made" shelves show fixed 20-size icons. Any other shelf shows its
          // first sticker at size 32 labeled with the shelf label, and an empty shelf shows an
          // empty box.
          if (key == "recent") {
            composer.startReplaceGroup(-1789059610)
            ChatIcon.draw(AppIcons.recent.value, null, Sizes.size(modifier, 20f), getIconTint(composer), composer, 432, 0)
            composer.end(false)
          } else if (key == "made") {
            composer.startReplaceGroup(-1789055927)
            ChatIcon.draw(AppIcons.made(), null, Sizes.size(modifier, 20f), getIconTint(composer), composer, 432, 0)
            composer.end(false)
          } else {
            composer.startReplaceGroup(373973297)
            val firstSticker = shelf.stickers.firstOrNull() as Sticker?
            if (firstSticker == null) {
              composer.startReplaceGroup(373973296)
            } else {
              composer.startReplaceGroup(373973297)
              stickerImage(firstSticker.id, firstSticker.imageUrl, 32, null, false, true, null, shelf.label, null, composer, 196992, 344)
            }
            composer.end(false)
            composer.end(false)
          }
          // Closes the tab's box node, then the item's replace group.
          composer.end(true)
          composer.end(false)
        } else {
          composer.skipToGroupEnd()
        }
        return unit
      }
    }
  }

  /**
   * Mode 1 constructor for connectors: allItems is stored only to find the last index for corner
   * rounding.
   */
  constructor(
      items: ArrayList<*>,
      allItems: ArrayList<*>,
      viewModel: MainViewModel,
      appState: AppState,
      context: Context,
      editState: MutableState<*>,
      confirmState: MutableState<*>,
  ) {
    mode = 1
    this.items = items
    nameById = allItems
    disconnectState = viewModel
    scope = appState
    disconnectPending = context
    shareDraft = editState
    confirmDisconnect = confirmState
  }

  /**
   * Mode 2 constructor for share links.
   */
  constructor(
      items: List<*>,
      context: Context,
      draftState: MutableState<*>,
      scope: CoroutineScope,
      viewModel: MainViewModel,
      confirmState: MutableState<*>,
      pendingState: MutableState<*>,
  ) {
    mode = 2
    this.items = items
    nameById = context
    shareDraft = draftState
    this.scope = scope
    disconnectState = viewModel
    confirmDisconnect = confirmState
    disconnectPending = pendingState
  }

  /**
   * Mode 3 constructor for sticker shelf tabs: tagPrefix and selectedKey are stored as plain
   * strings in fields whose names suggest other uses.
   */
  constructor(
      items: List<*>,
      selectedKey: String,
      controller: StickerShelfController,
      scope: CoroutineScope,
      scrollState: TabScrollState,
      tagPrefix: String,
      selectedState: MutableState<*>,
  ) {
    mode = 3
    this.items = items
    nameById = selectedKey
    disconnectState = controller
    this.scope = scope
    confirmDisconnect = scrollState
    disconnectPending = tagPrefix
    shareDraft = selectedState
  }
}
