/*
 * An abstract Binder base for the referrer service, with a static flags constant of 0.
 */
package app.referrer;

import android.os.Binder;
import android.os.IInterface;

public abstract class InstallReferrerStub extends Binder implements InstallReferrerService, IInterface {

    public static final int defaultFlags;

    static {
        defaultFlags = 0;
    }
}
