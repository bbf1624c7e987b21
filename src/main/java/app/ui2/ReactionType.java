package app.ui2;

/**
 * Each filled constant follows its plain one. Reordering changes ordinal() and values() order.
 */
public enum ReactionType {
    THUMBS_UP,
    THUMBS_UP_FILLED,
    THUMBS_DOWN,
    THUMBS_DOWN_FILLED
}
