package app.model2

import app.model.ShareState

/** Nothing has run yet. */
object ShareIdle : ShareState

/** The last pass failed. */
object ShareFailed : ShareState

/** Uploading: [done] of [total] photos handled. */
data class ShareUploading(val done: Int, val total: Int) : ShareState

/** Uploading stopped on a metered network until Wi-Fi is back. */
object ShareWaitingForWifi : ShareState
