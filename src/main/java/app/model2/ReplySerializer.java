/*
 * serializer() returns the shared RewindAudioPlaylistSerializer singleton and allocates nothing.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ReplySerializer {

    public final KSerializer serializer() {
        return RewindAudioPlaylistSerializer.INSTANCE;
    }
}
