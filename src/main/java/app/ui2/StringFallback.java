/*
 * Fills value from fallback on first need and keeps it; if both are null, it returns null.
 */
package app.ui2;

public final class StringFallback {
    public String fallback;
    public String value;

    public final String resolve() {
        if (this.value == null) {
            this.value = this.fallback;
        }
        String str = this.value;
        return str == null ? this.fallback : str;
    }
}
