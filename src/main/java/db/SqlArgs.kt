package db

/** This int as the one bound parameter of a query (`?1`), as SqliteConnection's queries take them. */
fun Int.int32Arg(): List<Any?> = listOf(this)
