/*
 * Walks the launch flow from the first splash, which starts the second and finishes. The second
 * asks for both contacts permissions, shows a native ad with its start button below, and goes home
 * only once reading contacts is granted. Back from the second splash opens the exit screen. Each
 * activity is built from the intent the previous one started.
 */
package valvovex.recoverdeletdcontact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import valvovex.recoverdeletdcontact.SplashExitappnext.activity.BackActvity;
import valvovex.recoverdeletdcontact.SplashExitappnext.activity.Splash2Activity;
import valvovex.recoverdeletdcontact.SplashExitappnext.activity.SplashScreen;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void splashLeadsToSplash2ThenHomeAndBackToTheExitScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Splash2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Splash2Activity splash2 = Robolectric.buildActivity(Splash2Activity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash2).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                asked.requestedPermissions);
        LinearLayout ad = splash2.findViewById(R.id.native_ad_container);
        assertEquals(splash2.getString(R.string.fb_native),
                ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString());
        View start = splash2.findViewById(R.id.start);                // shown below the ad, in the window
        // A height above zero and a bottom inside the root view mean the button is laid out and
        // not pushed off screen by the ad.
        assertTrue(start.getHeight() > 0 && start.getBottom() <= start.getRootView().getHeight());

        start.performClick();                                         // permission refused: asked again
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every started intent: while the permission is refused, only permission requests
        // may appear, and none to the home screen.
        for (Intent request; (request = shadowOf(splash2).getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        }
        // Only READ_CONTACTS is granted, and that alone must let start open the home screen.
        shadowOf(splash2.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash2).getNextStartedActivity().getComponent().getClassName());

        // Back from the second splash must start the exit screen.
        splash2.onBackPressed();
        assertEquals(BackActvity.class.getName(),
                shadowOf(splash2).getNextStartedActivity().getComponent().getClassName());
    }
}
