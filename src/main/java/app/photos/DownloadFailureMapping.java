/*
 * Builds a lookup table with one entry per DownloadFailure constant that turns positions 0 to 8
 * into switch case numbers 1 to 9. The static initializer fills the table once, and after that it
 * is only read. The table is published through the final field only when every write has run.
 */
package app.photos;

import model.DownloadFailure;
import model.DownloadFailureCompanion;

public abstract class DownloadFailureMapping {
    public static final int[] $SwitchMap$model$DownloadFailure;

    static {
        // Entries start at 0, which matches no case label, and any position past 8 keeps that
        // value.
        int[] map = new int[DownloadFailure.values().length];
        try {
            DownloadFailureCompanion companion = DownloadFailure.Companion;
            // Each entry holds its index plus one, so position 3 maps to case 4. Each write sits
            // in its own try, so a NoSuchFieldError raised in one step does not stop the writes
            // after it.
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadFailureCompanion companion = DownloadFailure.Companion;
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadFailureCompanion companion = DownloadFailure.Companion;
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadFailureCompanion companion = DownloadFailure.Companion;
            map[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadFailureCompanion companion = DownloadFailure.Companion;
            map[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadFailureCompanion companion = DownloadFailure.Companion;
            map[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadFailureCompanion companion = DownloadFailure.Companion;
            map[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadFailureCompanion companion = DownloadFailure.Companion;
            map[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadFailureCompanion companion = DownloadFailure.Companion;
            map[8] = 9;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$model$DownloadFailure = map;
    }
}
