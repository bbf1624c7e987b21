/*
 * Click handler with two behaviours picked by kind, which the chosen constructor sets. Kind 0
 * validates the edited header rows, saves a server configuration through the view model, then
 * clears token and username; kind 1 reads the pick state and hands one of two blocks to ok.z.z on
 * the supplied scope. primary, secondary and tertiary hold different types per kind and are cast
 * back in invoke, and headers holds a row list for kind 0 but a PickState for kind 1.
 */
package app.ui2

import android.content.Context
import model.PickState
import model.ServerConfig
import model.ServerEntry
import app.core.MainViewModel
import viewmodel.SaveServerTask
import java.util.Locale
import java.util.UUID

@Suppress("UNCHECKED_CAST")
class SubmitRequestAction : dk.a_2<pj.b0_2> {
    val kind: Int
    val viewModel: MainViewModel
    val primary: Any?
    val secondary: Any?
    val tertiary: Any?
    val headers: p1.t0_2<Any?>
    val error: p1.t0_2<Any?>
    val name: p1.t0_2<Any?>
    val authType: p1.t0_2<Any?>
    val username: p1.t0_2<Any?>
    val token: p1.t0_2<Any?>

    constructor(
        viewModel: MainViewModel,
        id: String,
        entry: ServerEntry?,
        browse: dk.c_2<*, *>,
        headers: p1.t0_2<Any?>,
        error: p1.t0_2<Any?>,
        name: p1.t0_2<Any?>,
        authType: p1.t0_2<Any?>,
        username: p1.t0_2<Any?>,
        token: p1.t0_2<Any?>
    ) {
        kind = 0
        this.viewModel = viewModel
        primary = id
        secondary = entry
        tertiary = browse
        this.headers = headers
        this.error = error
        this.name = name
        this.authType = authType
        this.username = username
        this.token = token
    }

    constructor(
        scope: ok.x_2,
        headers: p1.t0_2<Any?>,
        launcher: m.i_2,
        context: Context,
        error: p1.t0_2<Any?>,
        name: p1.t0_2<Any?>,
        authType: p1.t0_2<Any?>,
        viewModel: MainViewModel,
        username: p1.t0_2<Any?>,
        token: p1.t0_2<Any?>
    ) {
        kind = 1
        primary = scope
        this.headers = headers
        secondary = launcher
        tertiary = context
        this.error = error
        this.name = name
        this.authType = authType
        this.viewModel = viewModel
        this.username = username
        this.token = token
    }

    override fun invoke(): pj.b0_2 {
        when (kind) {
            0 -> {
                val id = primary as String
                val entry = secondary as ServerEntry?
                val browse = tertiary as dk.c_2<*, *>
                // Rows with both strings empty are dropped; a row with only one string filled
                // survives and is checked next.
                val rows = (headers.value as List<pj.k_2<String, String>>).filter {
                    it.a.length > 0 || it.b.length > 0
                }
                val trimmed = rows.map { pj.k_2(lk.m_2.c1(it.a).toString(), it.b) }
                // Any remaining row whose name fails lk.m_2.D0 or whose value is empty rejects the
                // whole save with the error message.
                if (trimmed.any { lk.m_2.D0(it.a) || it.b.length == 0 }) {
                    error.value = "Each header needs a unique name and a value."
                    return pj.b0_2.a
                }
                // Names are lowercased with Locale.ROOT, so X-Auth and x-auth give the same
                // string; the save goes ahead only when qj.m_2.T1 of those names has as many
                // entries as there are rows, otherwise the same error is set.
                val headerNames = trimmed.map { it.a.lowercase(Locale.ROOT) }
                if (qj.m_2.T1(headerNames).size == trimmed.size) {
                    error.value = null
                    // Each save gets a fresh random id; the id from the constructor goes to
                    // SaveServerTask separately.
                    val newId = UUID.randomUUID().toString()
                    val serverName = name.value as String
                    val auth = authType.value as String
                    val position = entry?.position
                    val user = username.value as String
                    val userOrNull = if (!lk.m_2.D0(user)) user else null
                    val bearer = token.value as String
                    // A token is kept only for auth type "bearer" with a non-empty value, and the
                    // header map only for "headers" with at least one entry; other auth types get
                    // null for both.
                    val tokenOrNull = if (authType.value as String != "bearer" || bearer.length <= 0) null else bearer
                    val headerMap = qj.x_2.l0(trimmed)
                    val headersOrNull = if (authType.value as String == "headers" && !headerMap.isEmpty()) headerMap else null
                    val config = ServerConfig(newId, serverName, auth, position, userOrNull, tokenOrNull, headersOrNull)
                    viewModel.runTask(SaveServerTask(id, config, browse, null))
                    // After the save is queued, token and username are cleared and headers reset;
                    // name, auth type and error keep their values.
                    token.value = ""
                    username.value = ""
                    headers.value = fk.b_2.Z(pj.k_2("", ""))
                    return pj.b0_2.a
                }
                error.value = "Each header needs a unique name and a value."
                return pj.b0_2.a
            }
            else -> {
                val scope = primary as ok.x_2
                val launcher = secondary as m.i_2
                val context = tertiary as Context
                val mode = headers.value as PickState
                // PickState.Chosen selects the block built with EdgePosition.Start and launcher;
                // any other state selects the e3.g3 block, which also receives the view model,
                // username and token.
                if (mode == PickState.Chosen) {
                    ok.z.z(scope, null, null,
                        androidx.lifecycle.r0_2(EdgePosition.Start, launcher, context, error, name, authType, null, 10), 3)
                } else {
                    ok.z.z(scope, null, null,
                        e3.g3(headers, viewModel, username, context, error, name, token, null), 3)
                }
                return pj.b0_2.a
            }
        }
    }
}
