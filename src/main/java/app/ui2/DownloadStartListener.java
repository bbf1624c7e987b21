/*
 * Implements the web view download callback with a kind field. onDownloadStart reads
 * WidgetWebView.DEFAULT_MODE into a local for kind 0 and returns straight away for any other kind.
 * Neither path starts a download or changes any state.
 */
package app.ui2;

import android.webkit.DownloadListener;

// Download requests from the web view are not handled.
public final class DownloadStartListener implements DownloadListener {

    public final int kind;

    public DownloadStartListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
                                      String mimetype, long contentLength) {
        switch (kind) {
            case 0:
                int mode = WidgetWebView.DEFAULT_MODE;
                break;
            default: break;
        }
    }

    private void handleDownload(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {

    }
}
