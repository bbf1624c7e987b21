/*
 * Static wrappers around two Android setters: the pending-intent background activity start mode on
 * ActivityOptions, and the context on an AudioTrack.Builder.
 */
package app.input;

import android.app.ActivityOptions;
import android.content.Context;
import android.media.AudioTrack;

public abstract class PlatformCompat {
    public static void setBackgroundActivityStartMode(ActivityOptions options, int mode) {
        options.setPendingIntentBackgroundActivityStartMode(mode);
    }

    public static void setBuilderContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }
}
