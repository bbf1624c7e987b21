package sharing

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import core.SharedFile
import java.io.FileNotFoundException

object SharedFiles {
    /**
     * Reads a shared uri. type is the MIME type the sender gave, used when it names one exact type;
     * otherwise the content provider's type is used. Throws when the uri cannot be read.
     */
    @JvmStatic
    fun open(context: Context, uri: Uri, type: String?): SharedFile {
        val resolver = context.contentResolver
        val name = runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) it.getString(0) else null
            }
        }.getOrNull() ?: uri.lastPathSegment ?: "file"
        val mimeType = type?.takeUnless { '*' in it } ?: resolver.getType(uri) ?: "application/octet-stream"
        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw FileNotFoundException(uri.toString())
        return SharedFile(name, mimeType, bytes)
    }
}
