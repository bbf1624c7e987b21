package app.content

/**
 * One block of list content as a screen hands it on: [content] draws item i, [key] gives item i's
 * key and [count] is how many items the block has (StateResetAction3 mode 1 builds it from two
 * states and the count its action returns).
 */
class ContentSpec(
    val content: Function4<*, *, *, *, *>,
    val key: Function1<*, *>,
    val count: Int,
)
