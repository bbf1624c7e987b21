/*
 * Opens server-sent event streams over HTTP and passes the response body to stream readers along
 * with the Flow collector. Each function acquires a session token and builds a GET request with an
 * Accept text/event-stream header. It then executes the request and checks the status and content
 * type. After that it hands the body source, a byte buffer and a fresh accumulator to a reader.
 * The reader runs inside coroutineScope, and the response is closed by use whether the reader
 * returns or throws.
 */
package app.model2

import eventstream.EventAccumulator
import java.util.Locale
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import textbuffer.Utf8Buffer

internal suspend fun FlowCollector<Any>.streamEvents(api: ApiClient, lastDevice: String?) {
    val token = api.acquireSession()
    val target = api.buildRequest(
        method = "GET",
        path = listOf("events"),
        body = null,
        query = api.buildQuery(
            "device" to lastDevice,
            "client" to "android".takeIf { lastDevice != null },
        ),
    )
        .newBuilder()
        .header("Accept", "text/event-stream")
        .build()
    // This request runs on the connector client, while streamMessages goes through sendStream
    // instead.
    val exchange = api.executeWith(target, token, api.connectorHttpClient)
    val res = exchange.response
    res.use {
        if (res.code != 200) throw api.errorFor(res)
        // Parameters after the semicolon are cut off and the type is lower-cased, so a header like
        // "Text/Event-Stream; charset=UTF-8" passes the check.
        val contentType = res.header("Content-Type")?.substringBefore(';')?.trim()?.lowercase(Locale.ROOT)
        if (contentType != "text/event-stream") throw ApiException("Unsupported event stream", 0)
        val stream = res.body?.source() ?: throw ApiException("Stream response has no body", 0)
        val parser = EventAccumulator()
        val buffer = ByteArray(4096)
        // coroutineScope waits for any child coroutines the reader starts, so they finish before
        // use closes the response.
        coroutineScope {
            readEventStream(api, token, stream, buffer, parser, this@streamEvents, exchange)
        }
    }
}

internal suspend fun FlowCollector<Any>.streamMessages(api: ApiClient, messageId: String?) {
    val token = api.acquireSession()
    // messageId is checked before it becomes a path segment of the request.
    ApiClient.checkPathSegment(messageId)
    val target = api.buildRequest(
        method = "GET",
        path = listOf("submissions", messageId, "stream"),
        body = null,
        query = emptyMap<String, Any?>(),
    )
        .newBuilder()
        .header("Accept", "text/event-stream")
        .build()
    val exchange = api.sendStream(target, token)
    val res = exchange.response
    res.use {
        if (res.code != 200) throw api.errorFor(res)
        val contentType = res.header("Content-Type")?.substringBefore(';')?.trim()?.lowercase(Locale.ROOT)
        val version = res.header("x-vercel-ai-ui-message-stream")
        // The media type and a version header equal to v1 must both match, otherwise the stream is
        // rejected before any bytes are read.
        if (contentType != "text/event-stream" || version != "v1") {
            throw ApiException("Unsupported message stream", 0)
        }
        val stream = res.body?.source() ?: throw ApiException("Stream response has no body", 0)
        val parser = MessageAccumulator()
        val decoder = Utf8Buffer(4)
        val buffer = ByteArray(8192)
        coroutineScope {
            readMessageStream(api, token, stream, buffer, parser, this@streamMessages, decoder, exchange)
        }
    }
}
