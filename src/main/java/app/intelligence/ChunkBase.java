/*
 * Empty abstract base; BinaryChunk is the subclass shown that extends it.
 */
package app.intelligence;

public abstract class ChunkBase { }
