package app.ait;

import app.common.Item;

/**
 * One application from an AIT: its control code and the base URL joined with its extension.
 */
public final class AitEntry implements Item {
    /**
     * Control code.
     */
    public final int controlCode;
    /**
     * URL string (composed of the base URL and the URL extension)
     */
    public final String url;

    public AitEntry(int controlCode, String url) {
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public String toString() {
        return "Ait(controlCode=" + this.controlCode + ",url=" + this.url + ")";
    }
}
