/*
 * Two receipt states, each carrying its lowercase text label: done and dropped.
 */
package app.model2;

public enum ReceiptStatus {
    DONE("done"),
    DROPPED("dropped");

    public final String label;

    ReceiptStatus(String label) {
        this.label = label;
    }
}
