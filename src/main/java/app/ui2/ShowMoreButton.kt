/*
 * Labels the toggle of a collapsible statement list: "Show less" when expanded, otherwise, for
 * example, "Show all 5 statements" for a hidden count of 5.
 */
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.RowScope as ButtonScope
import androidx.compose.material3.Text as ChatText

class ShowMoreButton(private val expanded: Boolean, private val hiddenCount: Int) :
  Function3<ButtonScope, Composer, Int, Unit> {
  override fun invoke(scope: ButtonScope, composer: Composer, changed: Int) {
    composer.emit { ChatText(
      text = if (expanded) "Show less" else "Show all ${hiddenCount} statements",
    ) }
  }
}
