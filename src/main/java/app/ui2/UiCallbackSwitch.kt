/*
 * Acts as a single function object whose behavior is fixed by the case index given at
 * construction. Some cases set semantics, some build strings or ids from model objects, one draws
 * corner markers, one tears down a browser web view, and several do nothing. The argument is cast
 * to the type its case expects, so a mismatched argument throws ClassCastException. Indexes not
 * listed fall to the final branch.
 */
package app.ui2

import android.webkit.CookieManager
import android.webkit.WebStorage
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import androidx.compose.ui.autofill.ContentType.Companion as AutofillTypes
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.compose.setContentDescription
import app.compose.setContentType
import app.compose.setLiveRegion
import app.compose.setRole
import app.compose.setToggle
import app.graphics.Palette
import app.model2.AgentModelChoice
import app.model2.ListEntry
import app.model2.CyviDexSection
import app.model2.ProfileLinkKind
import app.model2.ProfileLinks
import app.pinned.PinnedItem

class UiCallbackSwitch(
  private val caseIndex: Int,
) : Function1<Any?, Any?> {
  override fun invoke(it: Any?): Any? = when (caseIndex) {
    0 -> {
      val semantics = it as SemanticsPropertyReceiver
      semantics.setToggle()
    }
    1 -> Unit
    2 -> {
      // This case and the final branch undo each other for lines starting with "> ": "hi" becomes
      // "> hi" and back again.
      val line = it as String
      "> $line"
    }
    3 -> {
      val semantics = it as SemanticsPropertyReceiver
      semantics.setContentDescription("Branching")
    }
    4 -> {
      val semantics = it as SemanticsPropertyReceiver
      semantics.setContentDescription("Sharing")
    }
    5 -> {
      val semantics = it as SemanticsPropertyReceiver
      semantics.setRole(0)
    }
    6 -> {
      // Only reads the shared activity reference; the value is not used.
      ImageActivity.activityRef
      Unit
    }
    7 -> {
      // For a model with id "x", this gives "power:x", and case 8 gives "admin:x".
      val model = it as AgentModelChoice
      "power:${model.id}"
    }
    8 -> {
      val model = it as AgentModelChoice
      "admin:${model.id}"
    }
    9 -> {
      val name = it as String
      "Only you see your photos. ${name} and its agent never do."
    }
    10 -> {
      // Draws an L-shaped marker at each corner of the canvas.
      with(it as DrawScope) {
        // pad is the arm length of each marker and line its stroke width, both converted from dp
        // using the current density.
        val pad = 24.dp.toPx()
        val line = 2.dp.toPx()
        for (corner in listOf(
          Offset(0f, 0f),
          Offset(size.width, 0f),
          Offset(0f, size.height),
          Offset(size.width, size.height),
        )) {
          val color = Palette.marker
          // This draws the horizontal arm inward from the corner. With a width of 300 px and pad
          // of 48 px, a right-hand corner's arm ends at x 252.
          drawLine(
            color,
            corner,
            Offset(if (corner.x == 0f) pad else size.width - pad, corner.y),
            strokeWidth = line,
          )
          // This draws the vertical arm inward in the same way, ending at pad or at height minus
          // pad.
          drawLine(
            color,
            corner,
            Offset(corner.x, if (corner.y == 0f) pad else size.height - pad),
            strokeWidth = line,
          )
        }
      }
      Unit
    }
    11 -> {
      // A section titled "Values" with 3 statements gives "Values 3".
      val section = it as CyviDexSection
      "${section.title} ${section.statements.size}"
    }
    12 -> {
      val semantics = it as SemanticsPropertyReceiver
      semantics.setToggle()
    }
    13 -> Unit
    14 -> Unit
    15 -> Unit
    16 -> {
      val webView = it as BrowserWebView
      // The view is marked destroyed first, then its loading is stopped, its page blanked and its
      // history and cache cleared, and only then is it destroyed. WebStorage and CookieManager are
      // process-wide, so this wipes stored data and cookies for every WebView in the app.
      webView.destroyed = true
      webView.stopLoading()
      // Listener removal needs the WEB_MESSAGE_LISTENER feature, and the name must match the one
      // used when the listener was added.
      if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
        WebViewCompat.removeWebMessageListener(webView, "impoBrowser")
      }
      webView.loadUrl("about:blank")
      webView.clearHistory()
      webView.clearCache(true)
      WebStorage.getInstance().deleteAllData()
      CookieManager.getInstance().removeAllCookies(null)
      // This comes last because the view must not be used after destroy.
      webView.destroy()
    }
    17 -> {
      val semantics = it as SemanticsPropertyReceiver
      semantics.setContentDescription("Your browser")
    }
    18 -> Unit
    19 -> {
      val semantics = it as SemanticsPropertyReceiver
      semantics.setLiveRegion(0)
    }
    20 -> {
      val semantics = it as SemanticsPropertyReceiver
      semantics.setContentDescription("Back")
    }
    21 -> {
      val semantics = it as SemanticsPropertyReceiver
      semantics.setContentType(AutofillTypes.general)
    }
    22 -> {
      val semantics = it as SemanticsPropertyReceiver
      semantics.setContentType(AutofillTypes.phoneNumber)
      semantics.setContentDescription("Phone number")
    }
    23 -> {
      val item = it as PinnedItem
      "pinned:${item.id}"
    }
    24 -> {
      val item = it as PinnedItem
      // Unlike case 23, this returns the pinned id without a prefix.
      item.id
    }
    25 -> {
      val entry = it as ListEntry
      entry.id
    }
    26 -> {
      val kind = it as String
      // Any kind other than "conversation", including an empty string, maps to "gadget.device".
      if (kind == "conversation") "gadget.open" else "gadget.device"
    }
    27 -> Unit
    28 -> {
      @Suppress("UNCHECKED_CAST")
      val values = it as List<String?>
      // Values pair with ProfileLinkKind entries in declaration order. getOrNull passes null for
      // kinds beyond the list's end, and extra values are ignored.
      var links = ProfileLinks()
      ProfileLinkKind.entries.forEachIndexed { index, kind ->
        links = links.with(kind, values.getOrNull(index))
      }
      links
    }
    else -> {
      // Strips the quote marker, with or without its trailing space.
      val line = it as String
      // ">hi" and "> hi" both give "hi". Any other line loses its first character, and an empty
      // line stays empty.
      line.drop(if (line.startsWith("> ")) 2 else 1)
    }
  }
}
