package app.base

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * A callback given an address (kind 4, ActionRunner's connector connect): opens it in the browser
 * from [context]. With no browser the start throws (ActivityNotFoundException), which the
 * launching job keeps as its error.
 */
class ContextCallback(private val context: Context, private val kind: Int) : (String) -> Unit {
    override fun invoke(url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
