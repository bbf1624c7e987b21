package app.ui2

data class UploadingItem(val draft: FileDraft) : NamedItem {
    override val id get() = draft.id
    override val name get() = draft.name
    override val type get() = draft.type

    /**
     * Equality still comes from draft alone, since it is the only constructor property; id, name
     * and type are read from it on each access.
     */
    override fun toString() = "Uploading(draft=$draft)"
}
