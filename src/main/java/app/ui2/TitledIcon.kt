/*
 * Immutable holder pairing a title and icon with an optional description and an optional SetupStep
 * action.
 */
package app.ui2

import androidx.compose.ui.graphics.vector.ImageVector

class TitledIcon(val title: String,
                          val icon: ImageVector,
                          val description: String?,
                          val action: SetupStep?)
