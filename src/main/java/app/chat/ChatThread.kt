package app.chat

/** A prompt the thread's menu offers: its title and the text sent. */
data class ChatPrompt(val title: String, val text: String)

/** The prompts a thread offers. */
data class ChatCatalog(val prompts: List<ChatPrompt>)

/** Whether the thread takes a new message. */
enum class ChatStatus {
    Ready, Sending;

    fun isReady(): Boolean = this == Ready
}

/** A conversation the photo card's menu acts on: start it over, or send one of its prompts. */
interface ChatThread {
    suspend fun clear()

    suspend fun send(prompt: ChatPrompt)
}
