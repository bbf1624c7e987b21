/*
 * A Binder client proxy that sends a Bundle to a remote service and reads back an optional Bundle.
 * Both parcels are obtained per call and recycled on every path.
 */
package app.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public final class InstallReferrerProxy implements InstallReferrerService, IInterface {

    public final IBinder remote;

    public InstallReferrerProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * The bundle must not be null, because writeToParcel is called on it directly.
     */
    public final Bundle requestReferrer(Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        int i = td.a_2.a;
        // The 1 written before the bundle marks a present parcelable. The reply uses the same
        // convention, where 0 means null.
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        Parcel reply = Parcel.obtain();
        try {
            // Transaction code 1 with flags 0 is a synchronous call. readException rethrows any
            // exception the remote side wrote into the reply.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            // The reply is recycled here only on failure; on success it is recycled after the
            // result is read.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle2 = reply.readInt() == 0 ? null : creator.createFromParcel(reply);
        reply.recycle();
        return bundle2;
    }
}
