/*
 * Calls a remote advertising-ID service over Binder. Each method fills a fresh request parcel with
 * the interface token and any arguments, then sends a transaction by code. It rethrows any
 * exception written into the reply and then reads one value from it. Both parcels are recycled in
 * finally, even when transact or readException throws.
 */
package ads.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdIdServiceProxy implements IInterface {
    public IBinder remote;

    public AdIdServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public final String getAdvertisingId() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel1.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            remote.transact(1, parcel1, parcel2, 0);
            parcel2.readException();
            return parcel2.readString();
        } finally {
            parcel2.recycle();
            parcel1.recycle();
        }
    }

    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel1.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            // The int 1 is the single argument of transaction 2, and any nonzero reply int counts
            // as true.
            parcel1.writeInt(1);
            remote.transact(2, parcel1, parcel2, 0);
            parcel2.readException();
            return parcel2.readInt() != 0;
        } finally {
            parcel2.recycle();
            parcel1.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
