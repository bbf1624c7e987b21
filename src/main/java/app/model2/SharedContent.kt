package app.model2

import android.content.Context

/** Something shared into the app that is read on demand; refresh reads it again instead of from a cache. */
fun interface SharedContent {
    fun load(context: Context, refresh: Boolean): Any
}
