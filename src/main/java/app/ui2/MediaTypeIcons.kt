package app.ui2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.InsertDriveFile
import androidx.compose.ui.graphics.vector.ImageVector

// The icons of attached files, one per MediaType: the app's own from ChatIconDefaults, and a
// Material file icon for any other file, which that set has none of.

val ImageIcon: ImageVector get() = ChatIconDefaults.imageIcon
val VideoIcon: ImageVector get() = ChatIconDefaults.videoIcon
val AudioIcon: ImageVector get() = ChatIconDefaults.audioIcon
val PdfIcon: ImageVector get() = ChatIconDefaults.pdfIcon.value
val DocumentIcon: ImageVector get() = ChatIconDefaults.documentIcon
val FileIcon: ImageVector get() = Icons.Outlined.InsertDriveFile
