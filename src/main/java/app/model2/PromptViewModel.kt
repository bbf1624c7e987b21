package app.model2

import kotlinx.coroutines.flow.MutableSharedFlow

/** Prompts the app asks the screen to show (SuspendTaskRunner kind 17 collects them). */
class PromptViewModel {
    val prompts = MutableSharedFlow<String>(extraBufferCapacity = 4)
}
