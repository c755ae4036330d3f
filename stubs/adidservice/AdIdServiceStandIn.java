// Stand-in for Google Play services' advertising-id service (a host service that is not here): a
// bound Service speaking its binder interface: a random id made once per run, ad tracking not
// limited. Tests hand its binder to the runtime for the service's bind intent.
package adidservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import java.util.UUID;

public class AdIdServiceStandIn extends Service {
    public static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    public static final String AD_ID = UUID.randomUUID().toString();

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code != 1 && code != 2) {
                return false;
            }
            data.enforceInterface(DESCRIPTOR);
            reply.writeNoException();
            if (code == 1) {
                reply.writeString(AD_ID);
            } else {
                reply.writeInt(0);
            }
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
