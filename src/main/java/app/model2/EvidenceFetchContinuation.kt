package app.model2

class EvidenceFetchContinuation(

    private val session: ModeDispatcher,

    private val fromIndex: Int,

    private val count: Int,

) {

    /** Loads the requested range, stores it and returns the loaded list. */
    suspend operator fun invoke(): List<*> {

        // If load throws, upsert never runs and nothing is stored.
        val list = (session.primary as Repository).loadRange(fromIndex, count) as List<Any?>

        (session.secondary as LocalStore).addAll(list)

        return list

    }

}
