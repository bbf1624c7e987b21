package app.ui2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent

/** Copy and share of a message's text (TextActionLambda: kind 0 copies, any other kind shares). */
object TextActions {
    /** Text that is not preformatted goes out without its surrounding blank space. */
    @JvmStatic
    fun format(text: String): String = text.trim()

    @JvmStatic
    fun copyText(context: Context, text: String) {
        // Without a clipboard service nothing is copied.
        val clipboard = context.getSystemService(ClipboardManager::class.java) ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("Message", text))
    }

    @JvmStatic
    fun shareText(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, "Share").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
