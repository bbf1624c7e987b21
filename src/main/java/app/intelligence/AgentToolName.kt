package app.intelligence

/** The photo tools an agent may call on this device; the names are their wire names. */
enum class AgentToolName {
    find_places,
    find_labels,
    list_visits,
    timeline,
    search_photos,
    score_photos,
    search_screenshots,
    count,
    get_details,
}
