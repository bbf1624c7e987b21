/*
 * Builds one shared MessageEncoder at class load, registering the ActionHandler singleton as the
 * encoder for both ProtoEncoders and EventMetadata.
 */
package proto;

import encoding.MessageEncoder;
import registry.EncoderRegistry;

public abstract class ProtoEncoders {

    public static final MessageEncoder encoder;

    static {
        var builder = new EncoderRegistry();
        var actionEncoder = ActionHandler.INSTANCE;
        builder.registerEncoder(ProtoEncoders.class, actionEncoder);
        builder.registerEncoder(EventMetadata.class, actionEncoder);
        encoder = new MessageEncoder(builder);
    }

}
