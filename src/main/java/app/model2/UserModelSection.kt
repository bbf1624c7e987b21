package app.model2

/**
 * The lists of the user model whose items can be corrected or forgotten, each under its path
 * segment: `user-model/{path}/{item}` (StateSyncTask kind 6 marks an item "deleted" there).
 */
enum class UserModelSection(val path: String) {
    THREADS("threads"),
    PEOPLE("people"),
    COMMITMENTS("commitments"),
}
