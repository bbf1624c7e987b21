/*
 * Denies every permission request a WebView page makes, granting no resource.
 */
package app.ui2

import android.webkit.PermissionRequest
import android.webkit.WebChromeClient

public class DenyPermissionChromeClient : WebChromeClient() {

  public override fun onPermissionRequest(request: PermissionRequest) {
    request.deny()
  }
}
