/*
 * Serializable, mutable indexing settings: the window, the media kinds and the search focus are
 * required, and every feature flag defaults to false, with maxPhotos defaulting to null.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
public data class IndexOptions(
    public var window: WindowMode,
    public var mediaTypes: Set<MediaKind>,
    public var focus: SearchKind,
    public var places: Boolean = false,
    public var events: Boolean = false,
    public var people: Boolean = false,
    public var screenshotEntities: Boolean = false,
    public var savedVideos: Boolean = false,
    public var allowsCellular: Boolean = false,
    public var updatesAutomatically: Boolean = false,
    public var maxPhotos: Int? = null,
) {
    public val isPlaces: Boolean get() = places

    /**
     * True when any of places, events or people differs; no other field, such as the media kinds
     * or maxPhotos, is compared.
     */
    public fun differsInPlacesEventsOrPeople(other: IndexOptions): Boolean =
        places != other.places || events != other.events || people != other.people
}
