package app.intelligence

import kotlinx.serialization.Serializable

/**
 * Which part of the photo library the index covers: the Chosen ids, Everything, or a time window
 * (GrowingWindow, Sliding).
 */
@Serializable
abstract class WindowMode
