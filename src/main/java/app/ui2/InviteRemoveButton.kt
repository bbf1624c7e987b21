/*
 * Draws the error-colored label of a member's remove action: "Cancel invite" while the member is
 * pending, otherwise "Remove".
 */
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.RowScope as ButtonScope
import androidx.compose.material3.MaterialTheme as ChatMaterialTheme
import androidx.compose.material3.Text as ChatText
import androidx.compose.runtime.Composable
import app.model2.GadgetMember

class InviteRemoveButton(
  private val mode: Int,
  private val ownerCheck: GadgetMember,
) : Function3<ButtonScope, Composer, Int, Unit> {
  override fun invoke(scope: ButtonScope, composer: Composer, changed: Int) {
    // Both branches use the same text rule and color. Only mode 0 adds the theme's labelLarge
    // style, and every other mode keeps the default text style.
    when (mode) {
      0 -> composer.emit {
        ChatText(
          text = if (ownerCheck.isPending) "Cancel invite" else "Remove",
          color = LocalAppColors.current.error,
          style = ChatMaterialTheme.typography.labelLarge,
        )
      }
      else -> composer.emit {
        ChatText(
          text = if (ownerCheck.isPending) "Cancel invite" else "Remove",
          color = LocalAppColors.current.error,
        )
      }
    }
  }
}
