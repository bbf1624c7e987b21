/*
 * Fetches one fixed API path and decodes its JSON body into a typed model, and picks the first
 * scroll position when a chat opens. FetchContinuation4 holds a single path, and every public
 * fetch method runs the same GET through fetchDecoded; only the target type differs.
 * scrollToInitialMessage is meant to be called repeatedly. On each call it waits, asks for older
 * messages, scrolls, or gives up, and it keeps its memory between calls in the Compose state
 * passed to it.
 */
package app.model2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import chat.messageKeyAt
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer

class FetchContinuation4(private val api: ApiClient2, private val pathSegments: List<String>) {
    /**
     * Gets a session, sends the request, requires status 200 and a body, and decodes the text as
     * T. A decoding failure becomes ApiException "Malformed application response", and `use`
     * closes the response on every exit.
     */
    private suspend inline fun <reified T : Any> fetchDecoded(): T {
        val method = "GET"
        val session = this.api.acquireSession()
        // Paths under connectors/custom go through the client's dedicated HTTP client.
        val exchange = if (this.pathSegments.take(2) != listOf("connectors", "custom")) {
            api.send(api.buildRequest(method, this.pathSegments, null, emptyMap()), session)
        } else {
            api.executeWith(api.buildRequest(method, this.pathSegments, null, emptyMap()), session, api.connectorHttpClient)
        }
        val resp = exchange.response
        return resp.use {
            if (resp.code != 200) throw ApiClient2.error(this.api, resp)
            val body = resp.body ?: throw ApiException("Response has no body", 0)
            val text = coroutineScope { body.string() }
            api.releaseSession(session)
            val result = try {
                apiJson.decodeFromString(serializer<T>(), text)
            } catch (unused: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            // method is fixed to "GET" here, so this branch always runs.
            if (method == "GET") {
                // Reports the server's data version for this path.
                val version = resp.header("Impo-Data-Version")?.toLongOrNull()
                // The version is reported only if the header parses as a Long and CacheKeys gives
                // a key for this path; otherwise it is skipped silently.
                if (version != null) {
                    val key = CacheKeys.keyFor(this.pathSegments, emptyMap())
                    if (key != null) {
                        api.onDataVersion?.invoke(key, version)
                    }
                }
            }
            result
        }
    }

    /**
     * Each fetch method differs from the others only in the type that fetchDecoded decodes into.
     */
    suspend fun fetchScheduledTasks(): ScheduledTasksResponse {
        return fetchDecoded()
    }

    suspend fun fetchShareLinks(): ShareLinksResponse {
        return fetchDecoded()
    }

    suspend fun fetchSubmission(): Submission {
        return fetchDecoded()
    }

    suspend fun fetchFirst(): PercentValue {
        return fetchDecoded()
    }

    suspend fun fetchSecond(): UserModel {
        return fetchDecoded()
    }

    suspend fun fetchThird(): VaultOverview {
        return fetchDecoded()
    }

    suspend fun fetchFourth(): VaultLoginDetail {
        return fetchDecoded()
    }
}

internal suspend fun scrollToInitialMessage(
    activeChat: Any?,
    state: ConversationState,
    targetIndex: Int?,
    onLoadMore: (() -> Unit)?,
    messageKeys: List<Any>,
    listState: LazyListState,
    initialScrollDone: MutableState<Boolean>,
    loadMoreAttempts: MutableIntState,
    autoScrollEnabled: MutableState<Boolean>,
) {
    val hasMore = state.hasMore
    // Does nothing once the first scroll is done, while no chat is active, or while loading.
    if (initialScrollDone.value || activeChat == null || state.isLoading) {
        return
    }
    val action: Any = if (targetIndex == null) {
        ScrollNone
    } else {
        val messages = state.messages
        val attempts = loadMoreAttempts.intValue
        if (!state.isReady) {
            ScrollWait
        } else if (onLoadMore != null && attempts < 3 && hasMore && needsOlderMessages(targetIndex, messages)) {
            ScrollLoadMore
        } else {
            val key = messageKeyAt(targetIndex, messages, hasMore)
            if (key != null) ScrollToMessage(key) else ScrollNone
        }
    }
    when (action) {
        ScrollWait -> return
        ScrollLoadMore -> {
            loadMoreAttempts.intValue = loadMoreAttempts.intValue + 1
            onLoadMore?.invoke()
            return
        }
        is ScrollToMessage -> {
            autoScrollEnabled.value = false
            // Waits one frame before looking up the index and another after scrolling, and marks
            // the scroll done only after that.
            withFrameNanos { }
            val index = messageKeys.indexOf(action.key)
            // A key missing from messageKeys skips the scroll but still marks it done. For
            // example, index 5 with more to load scrolls to item 6.
            if (index >= 0) {
                // One extra leading item when more messages can be loaded.
                listState.scrollToItem((if (hasMore && onLoadMore != null) 1 else 0) + index)
            }
            withFrameNanos { }
            initialScrollDone.value = true
        }
        ScrollNone -> {
            initialScrollDone.value = true
            return
        }
        else -> throw NoWhenBranchMatchedException()
    }
}
