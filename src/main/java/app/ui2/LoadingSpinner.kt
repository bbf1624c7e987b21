package app.ui2

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/** An indeterminate spinner in the accent color; contentDescription, when given, names it for accessibility. */
@Composable
fun LoadingSpinner(modifier: Modifier = Modifier, contentDescription: String? = null) {
    CircularProgressIndicator(
        modifier = if (contentDescription == null) modifier else modifier.semantics { this.contentDescription = contentDescription },
        color = accentColor(),
        strokeWidth = 2.dp,
    )
}
