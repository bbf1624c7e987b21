package app.data

/** An open transcription socket as the session's send actions receive it (a SocketSession). */
interface SocketHandle
