package app.rewind

/**
 * A mark in the recorded audio stream, at a sample position: where audio begins (with its first
 * samples) or where it ends.
 */
interface AudioEvent
