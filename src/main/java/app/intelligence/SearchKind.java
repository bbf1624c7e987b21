package app.intelligence;

import app.model3.Serialized;
import lazy.LazyMode;
import lazy.ResultUtils;

@Serialized
public enum SearchKind {
    everything,
    food;

    public static final SearchKindSerializerHolder Companion = new SearchKindSerializerHolder();
    public static final Object serializedValue;

    static {
        // Runs after the constants and Companion exist. The serializer is built only on first use.
        LazyMode lazyMode = LazyMode.PUBLICATION;
        serializedValue = ResultUtils.lazyOf(lazyMode, new SerializerProvider(16));
    }
}
