package app.photos

import android.content.Context

/** The on-device text classifier models of an engine; PhotoSearchFactory creates it only when the engine asks. */
internal class NliClassifierManager(val context: Context)
