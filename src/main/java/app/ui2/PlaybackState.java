/*
 * Enumerates two playback states, LOADING and PLAYING.
 */
package app.ui2;

public enum PlaybackState { LOADING, PLAYING }
