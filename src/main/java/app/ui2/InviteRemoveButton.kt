package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.RowScope as ButtonScope
import app.flow.ChatMaterialTheme
import androidx.compose.material3.TextKt as ChatText
import app.model2.GadgetMember

class InviteRemoveButton(
  private val mode: Int,
  private val ownerCheck: GadgetMember,
) : Function3<ButtonScope, Composer, Int, Unit> {
  override fun invoke(scope: ButtonScope, composer: Composer, changed: Int) {
    // Mode 0 styles the text with the theme's label typography, and any other mode uses ChatText's
    // default style. Pending members show "Cancel invite", everyone else shows "Remove".
    when (mode) {
      0 ->
        ChatText(
          text = if (ownerCheck.isPending) "Cancel invite" else "Remove",
          color = ChatColors.current.destructive,
          style = ChatMaterialTheme.typography.label,
        )
      else ->
        ChatText(
          text = if (ownerCheck.isPending) "Cancel invite" else "Remove",
          color = ChatColors.current.destructive,
        )
    }
  }
}
