/*
 * Helpers for chat attachments and the chat settings screen. They draw a clickable prompt row,
 * format short dates, and read a picked content URI into a FileDraft capped at 10 MB. They queue a
 * draft on the upload manager, open a saved attachment with a view intent that falls back to
 * sharing, and pick an icon per media type. Upload managers are kept per scope name and key in
 * CacheClearingViewModel maps, so they outlive recomposition. Every manager is tied to the current
 * account id and is cleared once another account is active.
 */
@file:JvmName("AiConsentScreenKt")
@file:JvmMultifileClass

package app.ui2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.core.MainViewModel
import app.ui2.ChatViewModel as AttachmentUploadManager
import app.model2.UploadedAttachment
import app.files.normalizeMimeType
import app.model2.DeliveredFile as AttachmentFile
import app.model2.MediaType
import app.model2.SharedContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.URI
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID

/**
 * A full-width row at least 48dp tall, with a 16dp rounded border; the whole row is one click
 * target.
 */
@Composable
fun ShowTellMorePrompt(icon: ImageVector, modifier: Modifier, onClick: () -> Unit) {
    val colors = LocalAppColors.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(colors.cardBackground)
            .border(1.dp, colors.cardBorder, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = secondaryTextColor())
        Text(
            "Tell Aster more about you\u2026",
            color = secondaryTextColor(),
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium)
        )
    }
}

/**
 * Parses value as an ISO-8601 instant, moves it into zone and formats it as a short month and day
 * in the default locale. An instant late in the UTC day can land on the next day in a zone ahead
 * of UTC. Any parse failure returns value unchanged.
 */
fun formatShortDate(value: String, zone: ZoneId): String {
    val locale = Locale.getDefault()
    return runCatching {
        DateTimeFormatter.ofPattern("MMM d", locale).format(Instant.parse(value).atZone(zone))
    }.getOrDefault(value)
}

/**
 * Checks the limit first, then appends the draft and records its id in seenIds. Preparation for
 * image-like files is launched in the manager scope without waiting, and the upload starts through
 * retryUpload.
 */
fun attachFile(
    owner: AttachmentUploadManager,
    prepare: suspend (FileDraft) -> Unit,
    vm: MainViewModel,
    draft: FileDraft,
    supportThreadId: String
) {
    // The lambda reads id, name, type and bytes from the draft it is given and always targets
    // supportThreadId.
    val upload: suspend (FileDraft) -> UploadedAttachment = { file -> vm.uploadAttachment(file.id, file.name, file.mimeType, file.bytes, supportThreadId) }
    // Only files that pass the check are prepared before upload.
    val preprocess = if (isAttachable(draft.name, draft.mimeType)) prepare else null
    val id = draft.id
    // The count is checked before adding, so eight drafts is the maximum. A ninth only sets the
    // error and nothing is added.
    if (owner.getCount() >= 8) {
        owner.setErrorMessage("Attach up to eight files per message.")
        return
    }
    owner.setDrafts(owner.getDrafts() + draft)
    owner.seenIds.add(id)
    if (preprocess != null) {
        owner.scope.launch { preprocess(draft) }
    }
    owner.retryUpload(id, upload)
}

fun openAttachment(context: Context, attachment: AttachmentFile, file: File) {
    // The file must sit under a path configured for the packageName + ".files" provider, or
    // getUriForFile throws.
    val uri = FileProvider.getUriForFile(context, context.packageName + ".files", file)
    var mimeType = attachment.mediaType
    if (mimeType.isBlank()) {
        mimeType = "application/octet-stream"
    }
    val intent = Intent(Intent.ACTION_VIEW)
        .setDataAndType(uri, mimeType)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // The read grant lets the receiving app open the content URI. Without it the viewer would be
    // refused access.
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // No viewer installed: offer to share the file instead.
        val send = Intent(Intent.ACTION_SEND)
            .setType(mimeType)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(send, attachment.name))
    }
}

fun isBrowserbaseUrl(url: String): Boolean {
    val uri = runCatching { URI(url) }.getOrNull() ?: return false
    val host = uri.host ?: return false
    val lowerHost = host.lowercase(Locale.ROOT)
    return uri.scheme.equals("https", ignoreCase = true) && uri.rawUserInfo == null &&
        (lowerHost == "browserbase.com" || lowerHost.endsWith(".browserbase.com"))
}

/**
 * Only the first character changes; an empty string is returned as is.
 */
fun capitalize(text: String): String = text.replaceFirstChar { it.uppercase() }

/**
 * Runs load on the IO dispatcher and suspends the caller until it finishes; exceptions reach the
 * caller.
 */
suspend fun runInBackground(context: Context, content: SharedContent, refresh: Boolean): Any =
    withContext(Dispatchers.IO) { content.load(context, refresh) }

/**
 * A throwaway AttachmentFile with empty id and zero size, so only name and type affect isImage.
 */
fun isAttachable(name: String, type: String): Boolean =
    isImage(AttachmentFile("", name, type, 0L, null))

/**
 * Mapping is by ordinal, so reordering MediaType entries changes which icon each type gets.
 */
fun mediaTypeIcon(type: MediaType): ImageVector = when (type.ordinal) {
    0 -> ImageIcon
    1 -> VideoIcon
    2 -> AudioIcon
    3 -> PdfIcon
    4 -> DocumentIcon
    5 -> FileIcon
    else -> throw NoWhenBranchMatchedException()
}

/**
 * Name defaults to "file" and size comes from the provider when known. The type is resolved from
 * the resolver, then from the extension, then normalized. The limit is 10485760 bytes (10 × 1024 ×
 * 1024).
 */
@Throws(IOException::class)
fun readAttachment(resolver: ContentResolver, uri: Uri): FileDraft {
    var name = "file"
    resolver.query(uri, arrayOf("_display_name", "_size"), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            cursor.getString(0)?.let { name = it }
            // A null size column skips this early check; the byte count below still applies.
            if (!cursor.isNull(1) && cursor.getLong(1) > 10485760L) {
                throw IllegalArgumentException("Choose a file up to 10 MB.")
            }
        }
    }
    var type = resolver.getType(uri)
    if (type == null) {
        // With no dot the extension is empty; "Report.PDF" looks up "pdf".
        type = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase(Locale.ROOT))
    }
    val mimeType = normalizeMimeType(type)
    val bytes = resolver.openInputStream(uri)?.use { stream ->
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(8192)
        // Stop reading once the limit is exceeded; the size check below rejects the file.
        while (out.size() <= 10485760) {
            val read = stream.read(buffer)
            if (read < 0) {
                break
            }
            out.write(buffer, 0, read)
        }
        out.toByteArray()
    }
    if (bytes != null) {
        // Empty files are rejected with the same size message.
        if (bytes.isEmpty() || bytes.size > 10485760) {
            throw IllegalArgumentException("Choose a file up to 10 MB.")
        }
        return FileDraft(UUID.randomUUID().toString(), name, mimeType, bytes, false)
    }
    throw IllegalArgumentException("Couldn't open that file. Download it to your device and try again.")
}

@Composable
fun rememberAttachmentStore(vm: MainViewModel, scopeName: String, scopeKey: Any?): AttachmentUploadManager {
    // Unwrap the context until an Activity is found.
    var context = LocalContext.current
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    val activity = context as? Activity
    val stores = viewModel<CacheClearingViewModel>().caches
    val key = Pair(scopeName, scopeKey)
    // The account id is read when a store is created, not on each composition.
    val owner = remember(vm) { { vm.currentAccountId() } }
    val changingConfigurations = remember(activity) { { activity?.isChangingConfigurations == true } }
    // When the key changes, stores owned by another account are removed from both collections and
    // cleared. getOrPut then reuses or creates the store for this scope.
    val store = remember(stores, key) {
        val ownerId = owner()
        // Drop stores that belong to a different owner.
        val stale = stores.storesByKey.filter { it.value.uploadId != ownerId }
        for ((staleKey, staleStore) in stale) {
            stores.storesByKey.remove(staleKey)
            stores.activeStores.remove(staleStore)
            staleStore.clearAll()
        }
        stores.storesByKey.getOrPut(key) { AttachmentUploadManager(stores.coroutineContext, ownerId) }
    }
    // Keeps onDispose reading the latest lambda even if the activity instance changed.
    val currentChangingConfigurations = rememberUpdatedState(changingConfigurations)
    DisposableEffect(stores, key, store) {
        stores.retain(store)
        onDispose {
            // The configuration-change flag is evaluated at dispose time, when the composition
            // leaves.
            stores.release(key, store, currentChangingConfigurations.value())
        }
    }
    return store
}
