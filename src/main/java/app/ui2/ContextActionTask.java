/*
 * Acts on a ShareLink using a Context. Mode 0 passes the link's URL and title to
 * ShareUtils.shareText, and any other mode passes only the URL to HomeScreens.openLink.
 */
package app.ui2;

import android.content.Context;

import app.model2.ShareLink;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContextActionTask implements Function0 {
    public final int mode;
    public final Context context;
    public final ShareLink config;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ShareLink shareLink = this.config;
                // The URL and title are both read from the same ShareLink just before the share
                // call.
                String str = shareLink.getUrl();
                String str2 = shareLink.getTitle();
                ShareUtils.shareText(this.context, str, str2);
                return Unit.INSTANCE;
            default:
                HomeScreens.openLink(this.context, this.config.getUrl());
                return Unit.INSTANCE;
        }
    }

    /**
     * The int is the mode: 0 shares the link, and any other value opens it.
     */
    public ContextActionTask(Context context, ShareLink shareLink, int i) {
        this.mode = i;
        this.context = context;
        this.config = shareLink;
    }
}
