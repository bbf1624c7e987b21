package app.intelligence

import kotlinx.serialization.Serializable

/** The "geo" block of the screenshot models (ImageMetadata.geo): a vector of numbers, read and checked at load. */
@Serializable
data class BiasEntry(val tokens: List<Double>)
