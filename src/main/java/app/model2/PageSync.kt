/*
 * Loads one older page of messages under the session mutex. The loadingOlder flag in uiStateFlow
 * and a PendingRead registered under a fresh readKey carry the request through local reads, an
 * optional server fetch and applyPage. Every exit path after the flag is set clears it again.
 */
package app.model2

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * 加载更旧的一页消息。
 *
 *  1、从本地库取 [oldest] 起的一页（10 条）。
 *  2、若不足一页、会话未标记结束且本地库未到起点，向服务端拉取一页，
 *     写入本地库并与本地结果合并。
 *  3、更新界面状态；若本地原本就有数据，另起协程继续处理。
 *
 * 全程持 [ConversationSession.mutex]；取消时清除加载标记后重新抛出，
 * 其他异常时开启严格模式并交给 apiConsumer2 处理。
 */
@Suppress("ktlint")
internal suspend fun syncPages(owner: ConversationSession) {
    owner.mutex.withLock {
        val state = owner.uiStateFlow.value
        val oldest = state.messages.minOfOrNull { it.sequence }
        // minOfOrNull gives null on an empty list, so an empty conversation exits here without
        // setting any flag.
        if (!owner.connected || !state.hasOlder || state.loadingOlder || oldest == null) return@withLock
        // Set while holding the mutex, so a second caller sees loadingOlder and stops at the guard
        // above.
        owner.uiStateFlow.update { it.copy(loadingOlder = true) }
        val readKey = owner.nextReadKey()
        synchronized(owner.lock) {
            // Registered before the first suspension, so applyPage(readKey, …) later finds this
            // entry.
            owner.sessionState.pendingByRead[readKey] = PendingRead()
        }
        try {
            owner.awaitSessionReady()
            var messages = owner.localStore.loadPage(oldest, 10)
            val hadLocal = messages.isNotEmpty()
            if (messages.size < 10
                && !owner.sessionCancelled
                && !owner.localStore.isAtStart()
            ) {
                // 本地不足一页，从最后一条（或起点）向服务端再取一页
                val start = messages.lastOrNull()?.sequence ?: oldest
                val fetched = owner.loadConversation(start)
                owner.awaitSessionReady()
                owner.localStore.lock(fetched.messages)
                if (!fetched.active) {
                    owner.sessionCancelled = true
                    owner.historyStore.updateState(true)
                }
                messages = fetched.messages + messages
            }
            owner.awaitSessionReady()
            // awaitSessionReady is called again after each suspending step, just before session
            // state is written.
            val merged = owner.updateSessionState { it.applyPage(readKey, messages) }
            val hasOlder = owner.checkPendingSync(merged)
            owner.uiStateFlow.update { it.copy(hasOlder = hasOlder, loadingOlder = false) }
            if (hadLocal) {
                // This runs in owner.coroutineScope rather than as a child of this call, so
                // cancelling the caller does not stop the prefetch.
                owner.coroutineScope.launch {
                    owner.prefetchOlder(oldest)
                }
            }
        } catch (e: CancellationException) {
            owner.uiStateFlow.update { it.copy(loadingOlder = false) }
            // This catch must come before the Exception catch below, because CancellationException
            // is an Exception and would otherwise be swallowed there.
            throw e
        } catch (e: Exception) {
            owner.uiStateFlow.update { it.copy(loadingOlder = false) }
            owner.strictMode = true
            owner.apiConsumer2({ "loadOlder" }, { readKey })
        }
    }
}
