/*
 * Both checks ask whether the calling process, or this one, holds a permission; checkPermissions
 * needs every one granted and returns true for an empty array.
 */
package ads.core;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission checks for this process.
 */
public final class PermissionUtils {
    /**
     * Stops at the first permission not granted.
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
