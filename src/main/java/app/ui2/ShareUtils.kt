package app.ui2

import android.content.Context

/** Sharing a link from the app: the system share sheet with the link as text and its title as subject. */
object ShareUtils {
    @JvmStatic
    fun shareText(context: Context, text: String, subject: String) = TextActions.shareText(context, text, subject, subject)
}
