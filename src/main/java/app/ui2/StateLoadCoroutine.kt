/*
 * Both routines refresh through AppSettings.refresh. StateLoadCoroutine first sets LoadingState,
 * while AppendPlaceholderCoroutine keeps the current state.
 */
package app.ui2

import app.core.ScopedRequest

private suspend fun StateLoadCoroutine(
    err: ScopedRequest,
    messengerState: p1.t0_2<Any?>,
    offset: p1.t0_2<Any?>
) {
    messengerState.value = LoadingState
    AppSettings.refresh(err, messengerState, offset)
}

private suspend fun AppendPlaceholderCoroutine(
    err: ScopedRequest,
    isPressedState: p1.t0_2<Any?>,
    offset: p1.t0_2<Any?>
) {
    AppSettings.refresh(err, isPressedState, offset)
}
