package app.ui2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BrokenImage
import androidx.compose.ui.graphics.vector.ImageVector
import app.model2.DeliveredFile
import java.io.File

/** The title the image viewer shows for one image, and the name it was delivered under. */
data class ImageLabel(val title: String, val name: String)

/** What the image viewer opens: the images, the page it starts on, their labels and how to fetch each one. */
data class DownloadPlan(
    val files: List<DeliveredFile>,
    val startIndex: Int,
    val labels: List<ImageLabel>,
    val download: suspend (DeliveredFile) -> File?,
)

/** Shown where an image could not be loaded. */
val ImageErrorIcon: ImageVector
    get() = Icons.Outlined.BrokenImage
