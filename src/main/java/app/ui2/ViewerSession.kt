package app.ui2

import android.content.Context
import app.model2.LiveState
import app.model2.Phase
import app.model2.SessionOwnership
import java.util.concurrent.TimeUnit

class ViewerSession(
    context: Context,
    val socket: Function1<*, *>,
    val viewerNotice: String,
    val onSocket: Function1<*, *>
) {

    /**
     * Holds the application context, not the one passed in.
     */
    val appContext: Context = context.applicationContext

    val scope: uk.d_2 =
        ok.z.b(
            tj.f_2.j(
                ok.z.e(),
                uk.n_2.a.h
            )
        )

    val httpClient: kl.c0_2 =
        kl.b0_2().run {

            c(20L)

            d(
                0L,
                TimeUnit.MILLISECONDS
            )

            B =
                ll.g_2.b(
                    "interval",
                    20L,
                    TimeUnit.SECONDS
                )

            kl.c0_2(this)
        }

    /**
     * Starts in CONNECTING; connect refuses once the phase is ENDED.
     */
    val _connectionState: rk.z0_2 =
        rk.l_2.b(
            LiveState(
                Phase.CONNECTING,
                "",
                null,
                null,
                900000,
                emptyList(),
                emptyMap(),
                emptyMap(),
                "",
                "",
                SessionOwnership.FREE,
                null,
                null
            )
        )

    val connectionState: rk.z0_2 =
        _connectionState

    val _sharedLinks: rk.z0_2 =
        rk.l_2.b(null)

    val sharedLinks: rk.z0_2 =
        _sharedLinks

    val _errorMessage: rk.z0_2 =
        rk.l_2.b(null)

    val errorMessage: rk.z0_2 =
        _errorMessage

    val _loading: rk.z0_2 =
        rk.l_2.b(false)

    val loading: rk.z0_2 =
        _loading

    @Volatile
    var webSocket: am.g_2? = null

    @Volatile
    var connection: AudioCallSession? = null

    var visible: Boolean? = null

    var pendingStart = false

    var lifecycleJob: ok.r1_2? = null

    @Volatile
    var closed = false

    fun onVisibilityChanged(visible: Boolean) {

        this.visible = visible

        // Hiding reports viewerNotice and returns; showing connects only if pendingStart is set.
        if (!visible) {

            _errorMessage.k(
                viewerNotice
            )

            return
        }

        if (pendingStart) {
            connect()
        }
    }

    fun connect() {

        // No-op when a connection exists, after disconnect, or once the phase is ENDED.
        if (connection != null ||
            closed ||
            (connectionState.value as LiveState).phase == Phase.ENDED
        ) return

        val session = AudioCallSession(
            appContext,
            AudioListener(
                this,
                2
            )
        )

        session.loading = _loading.value as Boolean?

        try {
            // connection is assigned only after start succeeds; a failed start is stopped and
            // leaves connection null, so a later connect can retry.
            session.start()
            connection = session
        } catch (_: Exception) {
            session.stop()
            _errorMessage.k(viewerNotice)
        }
    }

    fun disconnect() {
        // Set first so a connect racing with this call sees it and returns.
        closed = true

        // 1000 is the WebSocket normal-closure code.
        webSocket?.b(
            1000,
            "left"
        )

        webSocket = null

        connection?.stop()

        connection = null

        ok.z.h(
            scope,
            null
        )
    }
}
