/*
 * Shared default instance of a ChunkBase subtype that adds no state.
 */
package app.intelligence;

public final class FallbackPolicy extends ChunkBase {
    public static final FallbackPolicy DEFAULT = new FallbackPolicy();
}
