package app.intelligence

/**
 * Visit-level activity evidence, derived from the visit's analyzed images and the resolved place.
 */
internal data class VisitActivityInput(
    val placeCategory: String?,            // the place's category
    val placeHierarchy: List<String>,  // the place's place-hierarchy anchors
    val placeConfidence: Double,           // resolver confidence in the place
    val cuisines: List<String>,            // cuisine ids
    val events: List<String>,              // event keys
    val photoConcepts: List<String>,       // image-classifier concept ids from the visit's photos
    val photoEmbeddings: List<Set<String>>, // per-image distinct image-classifier concept-id sets
    val foodPhotoCount: Int,               // count of food-classified media
    val localStartHour: Int,               // local hour the visit started
    val awayFromHome: Boolean,             // whether the visit is away from the user's home region
    val continent: String?,                // user's home continent (nullable)
)
