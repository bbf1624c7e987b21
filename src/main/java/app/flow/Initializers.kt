package app.flow

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** Lazy initializers, chosen by kind. */
class Initializers(private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        // 15: the client of transcription sockets; pings keep an idle dictation's socket open.
        else -> OkHttpClient.Builder()
            .pingInterval(15, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build()
    }
}
