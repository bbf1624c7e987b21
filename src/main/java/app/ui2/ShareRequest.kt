package app.ui2

/**
 * What a reply's share action ([ResponseMessageActions.share]) is handed: ShareAction2 passes the
 * share-sheet step (context, speech and share states, busy flag) that takes the made link.
 */
interface ShareRequest {
    /** The share link was made: [url] goes to the share sheet. */
    fun linkMade(url: String)

    /** Making the link failed. */
    fun linkFailed()
}
