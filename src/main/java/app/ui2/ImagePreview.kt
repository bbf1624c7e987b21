/*
 * Shows downloaded images as inline tiles and in a full-screen pager with zoom, using the platform
 * decoder for raster files and rendering SVG when that decoder fails. ImagePreview gets a local
 * file through the supplied suspend download function, decodes it off the main thread, and shows
 * the bitmap, a spinner or a retryable error. OpenButton wraps it in a clickable tile whose shape
 * follows the decoded image, and ImageList stacks such tiles. Opening goes through the
 * LocalDownload composition local: withDownload uses an existing opener or installs ImageState,
 * which stores the requested files and start index and shows ImagePager in a dialog until it is
 * dismissed. The pager keeps zoom and pan for the current page and shares that page's local file
 * through a FileProvider URI.
 */
package app.ui2

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.FileProvider
import androidx.core.graphics.applyCanvas
import app.model2.DeliveredFile
import com.caverock.androidsvg.SVG
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

// Opens the full-screen image viewer; null when no viewer host is present in the composition.
val LocalDownload = staticCompositionLocalOf<((List<DeliveredFile>, Int, List<ImageLabel>, suspend (DeliveredFile) -> File?) -> Unit)?> { null }

@Composable
fun ImagePreview(
    file: DeliveredFile,
    download: suspend (DeliveredFile) -> File?,
    size: Int,
    compact: Boolean = false,
    modifier: Modifier = Modifier,
    contentDescription: String = file.name,
    contentScale: ContentScale = if (compact) ContentScale.Crop else ContentScale.Fit,
    onBitmap: (Bitmap) -> Unit = {},
    onLocalFile: (File) -> Unit = {},
    preview: DeliveredFile? = null
) {
    // State is keyed on fileId, so a different file starts with no bitmap, no failure and a fresh
    // retry count, while recomposing with the same file keeps what was loaded.
    val bitmap = remember(file.fileId) { mutableStateOf<Bitmap?>(null) }
    val loadFailed = remember(file.fileId) { mutableStateOf(false) }
    val retry = remember(file.fileId) { mutableIntStateOf(0) }
    // The effect below is keyed only on the file id and retry count; these wrappers let it call
    // the newest callbacks from the caller without restarting the download when a lambda instance
    // changes.
    val currentDownload by rememberUpdatedState(download)
    val currentOnBitmap by rememberUpdatedState(onBitmap)
    val currentOnLocalFile by rememberUpdatedState(onLocalFile)

    // Restarts whenever the file changes or Retry bumps the counter, and the previous run is
    // cancelled first. When preview is given, it is downloaded instead of file.
    LaunchedEffect(file.fileId, retry.intValue) {
        // Clearing the failure brings back the spinner while a retry runs; the bitmap is left as
        // it is.
        loadFailed.value = false
        try {
            val local = currentDownload(preview ?: file)
            // A null local file from download counts as a failure, not as still loading.
            if (local == null) {
                loadFailed.value = true
                return@LaunchedEffect
            }
            // Reports the local file before decoding, so the pager can share it even if decoding
            // then fails.
            currentOnLocalFile(local)
            val decoded = withContext(Dispatchers.IO) { decodeImage(local, size) }
            bitmap.value = decoded
            currentOnBitmap(decoded)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            loadFailed.value = true
        }
    }

    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Display priority is bitmap, then error, then loading.
        val currentBitmap = bitmap.value
        if (currentBitmap != null) {
            // Compact mode leaves the description to the enclosing element, which OpenButton sets
            // on its tile.
            Image(
                bitmap = currentBitmap.asImageBitmap(),
                contentDescription = if (compact) null else contentDescription,
                modifier = Modifier.fillMaxSize(),
                contentScale = contentScale
            )
        } else if (loadFailed.value) {
            Column(
                modifier = Modifier.padding(if (compact) 0.dp else 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = ImageErrorIcon,
                    contentDescription = null,
                    modifier = Modifier.size(if (compact) 24.dp else 32.dp),
                    tint = if (compact) mutedTextColor() else textColor()
                )
                // Compact tiles show only the icon; the message and Retry appear only in the
                // larger layout.
                if (!compact) {
                    Text(
                        "Couldn't preview this image.",
                        color = textColor(),
                        style = MaterialTheme.typography.bodyLarge
                    )
                    Text(
                        "Check your connection, or save the original with Share.",
                        color = mutedTextColor(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Button(
                        onClick = { retry.intValue++ },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = accentColor().copy(alpha = 0.15f),
                            contentColor = accentColor()
                        )
                    ) {
                        Text("Retry")
                    }
                }
            }
        } else if (compact) {
            LoadingSpinner(Modifier.size(24.dp))
        } else {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LoadingSpinner(Modifier.size(32.dp), "Loading image…")
                Text(
                    "Loading image…",
                    color = mutedTextColor(),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Returns a software bitmap no larger than twice requested on either side. If the platform decoder
 * fails, the file is rendered as SVG so that its longer side equals requested. The original decode
 * error is thrown again when the file exceeds 10,000,000 bytes or its first 8 KiB contain no
 * "<svg"; ImagePreview treats any throw as a load failure.
 */
fun decodeImage(local: File, requested: Int): Bitmap {
    return try {
        // The header callback runs before any pixels are decoded, so the target size comes from
        // the source dimensions; the software allocator gives a bitmap in ordinary memory instead
        // of a hardware one.
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(local)) { decoder, info, _ ->
            decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
            val cap = requested * 2
            // This branch only shrinks images; images within the cap keep their size. Example:
            // requested 1024 gives cap 2048, and a 4000×3000 photo gets fit = min(0.512, 0.683) =
            // 0.512, so it decodes at 2048×1536.
            if (info.size.width > cap || info.size.height > cap) {
                val fit = minOf(cap.toFloat() / info.size.width, cap.toFloat() / info.size.height)
                // maxOf(1, …) stops a very thin image from rounding one side down to zero.
                decoder.setTargetSize(maxOf(1, Math.round(info.size.width * fit)), maxOf(1, Math.round(info.size.height * fit)))
            }
        }
    } catch (error: Exception) {
        // Large files skip the SVG attempt and fail with the decoder's own error.
        if (local.length() > 10_000_000L) throw error
        // The platform decoder cannot read SVG, so sniff the file head for an <svg> element.
        if (!local.inputStream().use { stream ->
                val buffer = ByteArray(8 * 1024)
                // read returns -1 on an empty file; maxOf turns that into an empty string, so the
                // check below fails instead of throwing.
                String(buffer, 0, maxOf(0, stream.read(buffer)))
            }.contains("<svg", ignoreCase = true)
        ) {
            // Not SVG: the original decode error is rethrown, not an SVG parse error.
            throw error
        }
        val svg = local.inputStream().use { stream -> SVG.getFromInputStream(stream) }
        val box = svg.documentViewBox
        var width = svg.documentWidth
        var height = svg.documentHeight
        // Missing document sizes are filled in from the view box, keeping its aspect ratio.
        // Example: a 200×100 view box with width 400 and no height gives height = 100 × 400 / 200
        // = 200.
        if (box != null && box.width() > 0f && box.height() > 0f) {
            if (width <= 0f && height <= 0f) {
                width = box.width()
                height = box.height()
            } else if (width <= 0f) {
                width = box.width() * height / box.height()
            } else if (height <= 0f) {
                height = box.height() * width / box.width()
            }
        }
        // When neither source gives a usable size, the fallback is 300×150.
        if (width <= 0f || height <= 0f) {
            width = 300f
            height = 150f
        }
        // The 100% sizes below scale the drawing through the view box, so one covering the
        // computed width and height is set when the document has none.
        if (box == null) svg.setDocumentViewBox(0f, 0f, width, height)
        // With width and height at 100%, the document fills whatever canvas it is rendered to,
        // here the bitmap below.
        svg.setDocumentWidth("100%")
        svg.setDocumentHeight("100%")
        // Unlike the raster path, this can enlarge the image, because the longer side always
        // becomes requested. Example: requested 1024 and a 400×200 document give fit 2.56 and a
        // 1024×512 bitmap.
        val fit = requested.toFloat() / maxOf(width, height)
        Bitmap.createBitmap(
            maxOf(1, Math.round(width * fit)),
            maxOf(1, Math.round(height * fit)), Bitmap.Config.ARGB_8888
        ).applyCanvas {
            // The white fill comes first, so transparent parts of the SVG show as white.
            drawColor(android.graphics.Color.WHITE)
            svg.renderToCanvas(this)
        }
    }
}

@Composable
fun ImageList(
    files: ArrayList<DeliveredFile>,
    download: suspend (DeliveredFile) -> File?,
    compact: Boolean,
    onOpen: () -> Unit
) {
    // An empty list draws nothing and installs no viewer host.
    if (files.isEmpty()) return
    // Reuses an opener already in the composition, or installs one around this list.
    withDownload { openViewer ->
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each tile passes its own index, so the viewer opens on the tapped image.
            files.forEachIndexed { index, image ->
                OpenButton(image, image.name, null, download, Modifier, compact) {
                    // onOpen runs before the viewer opens. The empty label list makes labelAt
                    // title each page with its file name.
                    onOpen()
                    openViewer(files, index, emptyList(), download)
                }
            }
        }
    }
}

@Composable
fun ImagePager(
    files: List<DeliveredFile>,
    startIndex: Int,
    labels: List<ImageLabel>,
    download: suspend (DeliveredFile) -> File?,
    onDismiss: () -> Unit
) {
    val shareContext = LocalContext.current
    val scope = rememberCoroutineScope()
    val pagerState = rememberPagerState(initialPage = startIndex) { files.size }
    // Zoom and pan are keyed on the current page, so they reset to 1× and centred whenever the
    // pager settles on another page.
    val scale = remember(pagerState.currentPage) { mutableFloatStateOf(1f) }
    val offset = remember(pagerState.currentPage) { mutableStateOf(Offset.Zero) }
    // Dialog size in pixels, used to limit panning.
    val viewport = remember { mutableStateOf(IntSize.Zero) }
    // Local files reported by each page's ImagePreview, keyed by page index, so Share can reuse
    // them without downloading again.
    val localFiles = remember { mutableStateOf<Map<Int, File>>(emptyMap()) }
    val sharing = remember { mutableStateOf(false) }
    // Scale stays within 1×–5×. Panning is limited to half the extra size the zoom adds, which
    // keeps the scaled image covering the viewport. Example: a 1000 px wide viewport at 3× gives
    // maxX = (3 − 1) × 1000 / 2 = 1000; at 1× both limits are 0, so the image cannot move.
    val transformState = rememberTransformableState { zoomChange, panChange, _ ->
        val nextScale = (scale.floatValue * zoomChange).coerceIn(1f, 5f)
        val maxX = (nextScale - 1f) * viewport.value.width / 2f
        val maxY = (nextScale - 1f) * viewport.value.height / 2f
        scale.floatValue = nextScale
        offset.value = Offset(
            (offset.value.x + panChange.x).coerceIn(-maxX, maxX),
            (offset.value.y + panChange.y).coerceIn(-maxY, maxY)
        )
    }
    // Indexed directly, so files must not be empty and startIndex must be in range. Share uses
    // this file.
    val file = files[pagerState.currentPage]
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .onSizeChanged { viewport.value = it }
        ) {
            // Swiping between pages is turned off while zoomed, so a horizontal drag pans the
            // image instead.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                userScrollEnabled = scale.floatValue <= 1f
            ) { page ->
                val pageModifier = if (page == pagerState.currentPage) {
                    // Only the current page takes gestures and the transform; neighbouring pages
                    // render unscaled.
                    Modifier
                        .transformable(transformState)
                        .graphicsLayer {
                            scaleX = scale.floatValue
                            scaleY = scale.floatValue
                            translationX = offset.value.x
                            translationY = offset.value.y
                        }
                } else {
                    Modifier
                }
                // A size of 2048 lets raster images keep up to 4096 px per side, which leaves
                // detail for zooming.
                ImagePreview(
                    file = files[page],
                    download = download,
                    size = 2048,
                    modifier = pageModifier,
                    contentDescription = labelAt(page, files, labels).title,
                    onLocalFile = { localFiles.value = localFiles.value + (page to it) }
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onDismiss) {
                    Icon(Icons.Default.Close, "Close", tint = Color.White)
                }
                Text(
                    labelAt(pagerState.currentPage, files, labels).title,
                    color = Color.White,
                    modifier = Modifier.weight(1f)
                )
                // The page counter is 1-based.
                Text("${pagerState.currentPage + 1} / ${files.size}", color = Color.White)
                IconButton(
                    enabled = !sharing.value,
                    onClick = {
                        val page = pagerState.currentPage
                        scope.launch {
                            // The button stays disabled until this attempt ends, so repeated taps
                            // cannot start parallel shares.
                            sharing.value = true
                            try {
                                // The page was read at tap time. Share reuses that page's
                                // downloaded file or downloads it now; a failed download is
                                // swallowed, and nothing is shared.
                                val local = localFiles.value[page] ?: runCatching { download(file) }.getOrNull()
                                if (local != null) shareImage(shareContext, file, local)
                            } finally {
                                // The button is enabled again even if sharing throws.
                                sharing.value = false
                            }
                        }
                    }
                ) {
                    Icon(Icons.Default.Share, "Save or share", tint = Color.White)
                }
            }
        }
    }
}

@Composable
fun ImageState(value: Any?, content: @Composable () -> Unit) {
    // The plan and the opener are both keyed on value, so a new value drops any open viewer and
    // provides a new opener.
    val state = remember(value) { mutableStateOf<DownloadPlan?>(null) }
    val open: (List<DeliveredFile>, Int, List<ImageLabel>, suspend (DeliveredFile) -> File?) -> Unit =
        remember(value) {
            { files, startIndex, labels, download -> state.value = DownloadPlan(files, startIndex, labels, download) }
        }
    CompositionLocalProvider(LocalDownload provides open, content = content)
    val plan = state.value
    if (plan != null) {
        // key(plan) discards the old pager's state when another plan opens, so rememberPagerState
        // starts again at the new startIndex.
        key(plan) {
            // Dismissing clears the plan, which removes the dialog.
            ImagePager(plan.files, plan.startIndex, plan.labels, plan.download) { state.value = null }
        }
    }
}

@Composable
fun OpenButton(
    file: DeliveredFile,
    description: String,
    aspectRatio: Float?,
    download: suspend (DeliveredFile) -> File?,
    modifier: Modifier,
    compact: Boolean,
    open: () -> Unit
) {
    // Aspect ratio of the decoded bitmap, reported through onBitmap; it resets when the file
    // changes.
    val loadedRatio = remember(file.fileId) { mutableStateOf<Float?>(null) }
    val shape = RoundedCornerShape(16.dp)
    val color = surfaceColor()
    // Compact tiles are always square.
    var ratio = 1f
    // Example: a decoded 4000×1000 bitmap gives 4, which is clamped to 2. A non-finite or
    // non-positive value is skipped, and with none left the ratio is 0.8.
    if (!compact) {
        // Prefer the decoded bitmap's ratio, then the given one; keep it within sane bounds.
        ratio = (loadedRatio.value ?: aspectRatio)
            ?.takeIf { it.isFinite() && it > 0f }
            ?.coerceIn(0.5f, 2f)
            ?: 0.8f
    }
    // The description sits on the clickable tile, so the tile is announced as one button with the
    // image's name.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(ratio)
            .clip(shape)
            .clickable(onClickLabel = "Open image", role = Role.Button, onClick = open)
            .semantics { contentDescription = description },
        shape = shape,
        color = color
    ) {
        // Requests 1024, so raster images decode at most 2048 px per side.
        ImagePreview(
            file,
            download,
            1024,
            compact,
            onBitmap = { loadedRatio.value = it.width.toFloat() / it.height }
        )
    }
}

/**
 * Calls content with the opener from LocalDownload. When there is none, it wraps itself in
 * ImageState, whose provider makes the nested call take the first branch, so the recursion is only
 * one level deep.
 */
@Composable
fun withDownload(content: @Composable ((List<DeliveredFile>, Int, List<ImageLabel>, suspend (DeliveredFile) -> File?) -> Unit) -> Unit) {
    val existing = LocalDownload.current
    if (existing != null) {
        content(existing)
    } else {
        ImageState(null) { withDownload(content) }
    }
}

/**
 * Uses the file name for both constructor arguments when labels has no entry at index; index must
 * be valid for files.
 */
fun labelAt(index: Int, files: List<DeliveredFile>, labels: List<ImageLabel>): ImageLabel {
    val label = labels.getOrNull(index)
    if (label == null) {
        val name = files[index].name
        return ImageLabel(name, name)
    }
    return label
}

fun isImage(file: DeliveredFile): Boolean {
    // Parameters and case are removed first: "Image/PNG; charset=x" becomes "image/png".
    val type = file.mediaType.substringBefore(';').trim().lowercase(Locale.ROOT)
    if (!type.startsWith("image/")) {
        // Fall back to the file extension when the server sent no useful type.
        if (type.isBlank() || type == "application/octet-stream") {
            // Example: "Photo.JPG" gives "jpg" and passes; a name without a dot gives an empty
            // extension and fails.
            val extensions = setOf("jpg", "jpeg", "png", "gif", "webp", "heic", "heif", "avif", "bmp", "tif", "tiff", "svg")
            val extension = file.name.substringAfterLast('.', "").lowercase(Locale.ROOT)
            if (extensions.contains(extension)) {
                return true
            }
        }
        // Any other declared non-image type is rejected, whatever the extension.
        return false
    }
    return true
}

fun shareImage(context: Context, file: DeliveredFile, local: File) {
    // The authority must match a FileProvider that the app declares. getUriForFile throws
    // IllegalArgumentException when local is outside that provider's configured paths.
    val uri = FileProvider.getUriForFile(context, context.packageName + ".files", local)
    val type = file.mediaType
    val intent = Intent(Intent.ACTION_SEND)
        .setType(if (type.isBlank()) "image/*" else type)
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // The chooser is shown on every share instead of going straight to a default app.
    context.startActivity(Intent.createChooser(intent, "Save or share image"))
}

/** A one-line caption of an image preview, at [fontSize] sp. */
@Composable
fun PreviewLabel(text: String, fontSize: Float = 12f) {
    Text(text, color = secondaryTextColor(), fontSize = fontSize.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/** The tile that stands in for an image preview, with corners of [cornerRadius] dp. */
@Composable
fun PreviewBox(modifier: Modifier = Modifier, cornerRadius: Float = 12f) {
    // Clipping before the background makes the fill follow the rounded corners.
    Box(modifier.clip(RoundedCornerShape(cornerRadius.dp)).background(surfaceColor()))
}
