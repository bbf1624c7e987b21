/*
 * One main navigation tab: its route, shown label and icon.
 */
package app.ui2

import androidx.compose.ui.graphics.vector.ImageVector

data class MainTab(
  val route: String,
  val label: String,
  val icon: ImageVector,
)
