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

    /** The system share sheet with [text] (and [subject] where one is given). */
    @JvmStatic
    @JvmOverloads
    fun shareText(context: Context, text: String, subject: String? = null, chooserTitle: String = "Share") {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        context.startActivity(Intent.createChooser(intent, chooserTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
