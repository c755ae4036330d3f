/*
 * Resolves the device advertising ID. getAdvertisingId returns a cached value when there is one
 * and otherwise calls fetchAdvertisingId. That method tries Google Play services through
 * reflection, falls back to AdIdClient, and writes whatever it got under key gId. Both lookups may
 * block, so callers must be off the main thread.
 */
package ads.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Method;

import ads.identifier.AdIdClient;

public final class AdvertisingIdHelper {

    /**
     * get advertisement Id as str, cached or from device
     * @param context sdk Context
     * @return advertisement id
     */
    public static String getAdvertisingId(Context context) {
        // Rejects the UI thread because the Play services advertising ID lookup is a blocking
        // call.
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException("Cannot get advertising info on main thread.");

        String advertisementId = NetworkUtils.getCachedGoogleAdId(context);

        if (!TextUtils.isEmpty(advertisementId))
            return advertisementId;

        return fetchAdvertisingId(context);
    }

    /**
     * gets advertisement Id as str from device
     * @param context Context for possible reflection calls
     * @return advertisement id
     */
    public static String fetchAdvertisingId(Context context) {
        // Stays null if any reflection step fails, which triggers the fallback below.
        String gid = null;

        // getAdvertisingIdInfo
        Class[] paramTypes = new Class[] {Context.class};
        String className = "com.google.android.gms.ads.identifier.AdvertisingIdClient";
        String methodName = "getAdvertisingIdInfo";
        // A null Method here skips straight to the fallback without touching Play services.
        final Method getAdvertisingIdInfo = AdUtils.findMethodByName(
                className, methodName, paramTypes);

        if (getAdvertisingIdInfo != null) {
            // invoke reflect instance
            final Object invokeInstance = AdUtils.invokeSafely(
                    null, getAdvertisingIdInfo, new Object[] {context});

            if (invokeInstance != null) {
                // get advertisement id
                Method getId = AdUtils.findMethod(
                        invokeInstance.getClass(), "getId", new Class[0]);
                Method isLimitTrack = AdUtils.findMethod(
                        invokeInstance.getClass(), "isLimitAdTrackingEnabled", new Class[0]);

                // Both getters must exist for the ID to be read, though only getId is invoked.
                if (getId != null && isLimitTrack != null) {
                    gid = (String) AdUtils.invokeSafely(invokeInstance, getId, new Object[0]);
                }
            }
        }

        // fall back to the service-bound client
        if (TextUtils.isEmpty(gid)) {
            String fallbackId = null;
            try {
                // Any exception from the fallback is printed and leaves gid null.
                fallbackId = AdIdClient.getAdInfo(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            gid = fallbackId;
        }

        // Written even when both lookups failed, in which case gid is null.
        NetworkUtils.putString(context, "gId", gid);

        return gid;
    }

}
