/*
 * Runs the whole start path and prints what it sees instead of asserting. It seeds the phone and
 * SIM providers, starts the ad server, points the SDK at it and grants both contacts permissions.
 * It then moves from the first splash through the second to home, building each screen from the
 * intent the previous one started.
 */
package valvovex.recoverdeletdcontact;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;
import ads.core.SdkTestSupport;
import providers.ContactsProvider;
import providers.SimProvider;
import valvovex.recoverdeletdcontact.SplashExitappnext.activity.Splash2Activity;
import valvovex.recoverdeletdcontact.SplashExitappnext.activity.SplashScreen;

/**
 * Starts the app as a user would, with the host's part done here: the contacts and SIM providers
 * hold a few contacts, the ad server stand-in runs and json.txt's setting points at it. Run it
 * with `mvn -B test -Dtest=StartExample`; it prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        contacts.add("Ann Lee", "5550101", false);
        contacts.add("Bob Ray", "5550102", false);
        // The third contact is marked deleted, so the printed phone count leaves it out, as
        // HomeTest checks.
        contacts.add("Old Friend", "5550199", true);
        Robolectric.setupContentProvider(SimProvider.class, "icc").add("Sim Sam", "5550103");
        AdServer server = AdServer.start();
        SdkTestSupport.pointAt(app, server.baseUrl());
        // Granting both permissions up front lets the start button go straight to home instead of
        // asking again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Six seconds of looper time let the first splash's pending tasks run so that it starts
        // the second screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent toSplash2 = shadowOf(splash).getNextStartedActivity();
        // getShortClassName prints the activity's class name relative to the app's package.
        System.out.println("Splash screen opened " + toSplash2.getComponent().getShortClassName());

        Splash2Activity splash2 = Robolectric.buildActivity(Splash2Activity.class, toSplash2).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        splash2.findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toHome = shadowOf(splash2).getNextStartedActivity();

        MainActivity home = Robolectric.buildActivity(MainActivity.class, toHome).setup().get();
        System.out.println("Home screen: " + ((TextView) home.findViewById(R.id.txtPhoneContact)).getText()
                + " | " + ((TextView) home.findViewById(R.id.txtSimContact)).getText());
        // The server is stopped only after the home screen has been built and printed.
        server.stop();
    }
}
