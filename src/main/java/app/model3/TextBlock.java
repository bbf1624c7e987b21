/*
 * Serialization error that keeps an item list and a label next to its message and TextBlock cause.
 */
package app.model3;

import java.util.List;

public final class TextBlock extends SerializationError {
    public final List items;
    public final String label;

    public TextBlock(String message, TextBlock cause, List items, String label) {
        super(message, cause);
        this.items = items;
        this.label = label;
    }
}
