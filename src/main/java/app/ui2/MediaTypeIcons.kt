package app.ui2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AudioFile
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.InsertDriveFile
import androidx.compose.material.icons.outlined.Movie
import androidx.compose.material.icons.outlined.PictureAsPdf
import androidx.compose.ui.graphics.vector.ImageVector

// The icons of attached files, one per MediaType.

val ImageIcon: ImageVector get() = Icons.Outlined.Image
val VideoIcon: ImageVector get() = Icons.Outlined.Movie
val AudioIcon: ImageVector get() = Icons.Outlined.AudioFile
val PdfIcon: ImageVector get() = Icons.Outlined.PictureAsPdf
val DocumentIcon: ImageVector get() = Icons.Outlined.Description
val FileIcon: ImageVector get() = Icons.Outlined.InsertDriveFile
