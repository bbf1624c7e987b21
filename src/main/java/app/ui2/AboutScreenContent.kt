/*
 * Renders a padded, centered column with an icon, a title line and a smaller secondary line. The
 * title depends on the route, and the secondary text comes from formatItemCount(titleRes).
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.core.AppState

@Composable
internal fun AboutScreenContent(
    icon: ImageVector,
    route: String,
    screenModel: AppState,
    fallbackTitle: String,
    titleRes: Int
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // contentDescription is null, so accessibility services treat the icon as decorative.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = iconTint()
        )
        // Only the personal_details route builds its title from the profile name. Every other
        // route shows fallbackTitle unchanged.
        Text(
            text = if (route == "personal_details") {
                // A blank profile name falls back to "you".
                "About ${screenModel.profile.name.isBlank().let { blank -> if (blank) "you" else screenModel.profile.name }}"
            } else {
                fallbackTitle
            },
            modifier = Modifier.heightIn(min = 44.dp),
            style = MaterialTheme.typography.bodyLarge
        )
        // titleRes feeds this count line, not the title above.
        Text(
            text = formatItemCount(titleRes),
            style = MaterialTheme.typography.labelMedium,
            color = secondaryTextColor()
        )
    }
}
