package app.intelligence

import app.memory.search.PhotoSearchEngine
import app.messaging2.MessageStore
import app.util2.TaggedHolder
import java.io.File

/**
 * The place side of an OfflineIndex: the photo index it writes places into ([placeStore]), the
 * models that encode place names ([placeEncoders]), the pack's gazetteer ([fsqStore], [fsqBundle]),
 * and, with places switched on in [options], the regional Foursquare store (its file and allowed
 * version) and the POI ranker; both are null with places off.
 */
internal class PlaceSyncer(
    val placeStore: PhotoSearchEngine,
    val placeEncoders: MLPipeline,
    val fsqStore: TaggedHolder<MessageStore>,
    val fsqBundle: PlaceIndex,
    val fsqRegionalStore: TaggedHolder<Pair<File, String>>?,
    val fsqSearch: PoiRanker?,
    val deviceClient: DeviceSessionClient,
    val options: IndexOptions,
)
