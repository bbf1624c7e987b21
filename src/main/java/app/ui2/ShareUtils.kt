package app.ui2

import android.content.Context
import android.content.Intent

/** Sharing a link from the app: the system share sheet with the link as text and its title as subject. */
object ShareUtils {
    @JvmStatic
    fun shareText(context: Context, text: String, subject: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        context.startActivity(Intent.createChooser(intent, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
