/*
 * Pairs an RgbImage with its time position in seconds.
 */
package app.intelligence

data class VideoFrame(val seconds: Double, val image: RgbImage)
