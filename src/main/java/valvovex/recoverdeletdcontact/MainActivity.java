/*
 * Shows a contacts home screen with SIM and phone contact counts and three buttons that open the
 * recover, duplicate and add-contact screens, each followed by an interstitial ad request.
 * showInterstitialAd creates one static InterstitialController on first use, installs a fresh
 * AdHost whose onAdReceived picks a launch path from the holder and ad types, then either reports
 * readiness or asks the holder to load. A second ad path runs on every resume: a Facebook
 * interstitial is built and loaded, and a handler shows it after a delay unless a pause cancels it
 * first. The counts come from ContactsContract phone rows and the SIM adn content providers.
 */
package valvovex.recoverdeletdcontact;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import valvovex.recoverdeletdcontact.SplashExitappnext.activity.Splash2Activity;
import valvovex.recoverdeletdcontact.recoverdeletedcontact.EvneNia;

import androidx.appcompat.app.AppCompatActivity;

import app.contacts.recovery.InterstitialAdHandler;

import com.duapps.ad.InterstitialAdActivity;
import com.duapps.ad.interstitial.html.HtmlActivity;
import com.duapps.ad.mraid.interstitial.MraidActivity;
import com.facebook.ads.InterstitialAd;

import ads.core.AdCache;
import ads.core.AdHolder;
import ads.core.AdHost;
import ads.core.AdItem;
import ads.core.AdReporter;
import ads.core.HtmlRenderer;
import ads.core.AdUtils;
import ads.core.InterstitialRenderer;
import ads.core.ExpiryTimer;
import ads.core.InterstitialController;
import ads.core.NetworkUtils;
import ads.core.nativead.model.LoadedAd;
import ads.core.stats.EventLogger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

public class MainActivity extends AppCompatActivity {

    public TextView simContactText;
    public TextView phoneContactText;
    /**
     * Filled in onCreate from countSimContacts and countPhoneContacts, then written into the two
     * count TextViews.
     */
    public int simCount, phoneCount;
    public ImageView addButton, recoverButton, duplicateButton;
    public com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Static, so it is shared by every MainActivity instance and outlives any single one; it is
     * created only when null and reused afterwards.
     */
    public static InterstitialController interstitialHelper;


    /**
     * Each call swaps in a new AdHost, so only the most recently installed callback gets events.
     * It then either reports readiness or starts a load, depending on canShow().
     */
    public void showInterstitialAd() {
        if (MainActivity.interstitialHelper == null) {
            interstitialHelper = new InterstitialController(this, 169205, InterstitialController.Placement.SCREEN);
        }
        // The host is replaced even when the controller already existed, so the callback always
        // captures the latest MainActivity for its runOnUiThread calls.
        interstitialHelper.host = new AdHost() {
            @Override
            public void onAdReceived() {
                // Reads the static field when the callback fires, not when it was created, so it
                // acts on whatever controller is stored at that moment.
                InterstitialController interstitialController = MainActivity.interstitialHelper;
                Context context = interstitialController.context;
                if (context != null) {
                    // When AdUtils.isNetworkAvailable(context) is false, nothing is launched and only a behavior event
                    // is recorded.
                    if (!AdUtils.isNetworkAvailable(context)) {
                        Context eventContext = interstitialController.context;
                        int slot = interstitialController.adSlot;
                        // The event is written only when the report level is at least 3.
                        if (!(eventContext == null || 3 > NetworkUtils.getReportLevel(eventContext))) {
                            EventLogger.init(eventContext);
                            EventLogger eventLogger = EventLogger.instance;
                            try {
                                // The event is a JSON object with three keys, e.g.
                                // {"key":"ne","sid":<adSlot>,"ts":<current millis>}.
                                JSONStringer stringer = new JSONStringer().object().key("key").value("ne").key("sid").value(slot);
                                stringer.key("ts").value(System.currentTimeMillis());
                                stringer.endObject();

                                // A JSONException while building is swallowed, so in that case no
                                // behavior event is written.
                                eventLogger.record("behavior", stringer.toString(), 1);
                            } catch (JSONException e) {
                            }
                        }
                    } else if (!interstitialController.isShowing()) {
                        // Type 9 holders are detached rather than launched. unregisterView runs
                        // only while the view is still set, and then it is cleared before the
                        // view is reset to null.
                        if (interstitialController.currentAd.getAdType() == 9) {
                            AdHolder adHolder = interstitialController.currentAd;
                            if (adHolder.hasAd()) {
                                if (adHolder.view != null && adHolder.hasAd()) {
                                    adHolder.ad.unregisterView();
                                }
                                adHolder.view = null;
                                adHolder.ad.registerView(null);
                            }
                        } else {
                            // For holders of any type other than 9, the loaded ad's data must be
                            // an AdItem; a null ad or any other data type launches nothing.
                            LoadedAd ad = interstitialController.currentAd.getAd();
                            if (ad != null) {
                                Object data = ad.getAdData();
                                if (data instanceof AdItem) {
                                    // displayType picks the launch path: 44 opens MraidActivity, 45 opens
                                    // HtmlActivity, and any other value opens
                                    // InterstitialAdActivity.
                                    int adType = ((AdItem) data).displayType;

                                    // Only the type 45 branch reads or changes this flag.
                                    boolean canLaunch = true;

                                    if (adType == 44) {
                                        Map<Long, Boolean> map = interstitialController.shownAds;
                                        // The MRAID path runs only when the map exists, already
                                        // has key adKey, and canShow() holds. The entry for adKey is then set
                                        // to TRUE even if renderer is null or the launch fails.
                                        if (map != null && map.containsKey(interstitialController.adKey) && interstitialController.canShow()) {
                                            InterstitialRenderer renderer = interstitialController.renderer;
                                            if (renderer != null) {
                                                interstitialController.ready = false;
                                                // renderer must be an HtmlRenderer here, or the cast throws
                                                // ClassCastException.
                                                HtmlRenderer htmlRenderer = (HtmlRenderer) renderer;

                                                Context adContext = htmlRenderer.context;
                                                String responseBody = htmlRenderer.htmlData;
                                                long broadcastId = htmlRenderer.broadcastIdentifier;
                                                // The static isFailover is set before the intent is built.
                                                // adData2 is read both into the extras and by
                                                // reportJsTagShow below.
                                                MraidActivity.isFailover = true;
                                                Intent intent = new Intent(adContext, MraidActivity.class);
                                                intent.putExtra("Html-Response-Body", responseBody);
                                                intent.putExtra("broadcastIdentifier", broadcastId);
                                                intent.putExtra("mAdData", MraidActivity.adData2);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                try {
                                                    // reportJsTagShow runs only when both statics adData2 and context are set.
                                                    // It runs before startActivity, so it still happens
                                                    // when the launch throws.
                                                    if (!(MraidActivity.adData2 == null || MraidActivity.context == null)) {
                                                        AdReporter.reportJsTagShow(MraidActivity.context, MraidActivity.adData2.sid, MraidActivity.adData2.logId, MraidActivity.adData2.adId, MraidActivity.adData2.bidId);
                                                    }
                                                    adContext.startActivity(intent);
                                                } catch (ActivityNotFoundException e) {
                                                }
                                            }
                                            map.put(interstitialController.adKey, Boolean.TRUE);
                                            // The value was stored just above, so this get returns
                                            // TRUE and the unboxing cannot meet null; its result
                                            // is discarded.
                                            map.get(interstitialController.adKey).booleanValue();
                                        }
                                    } else if (adType == 45) {
                                        ExpiryTimer expiryTimer = interstitialController.retryInfo;
                                        // Type 45 launches only if retryInfo exists, is valid and is
                                        // enabled. Clearing enabled before launching means one
                                        // setting of it allows at most one launch.
                                        if (expiryTimer == null || !expiryTimer.isValid() || !interstitialController.retryInfo.enabled) {
                                            canLaunch = false;
                                        }
                                        if (canLaunch) {
                                            ExpiryTimer expiryTimer2 = interstitialController.retryInfo;
                                            if (expiryTimer2 != null) {
                                                Context launchContext = interstitialController.context;
                                                int launchSlot = interstitialController.adSlot;
                                                AdHolder adHolder2 = interstitialController.currentAd;
                                                expiryTimer2.enabled = false;
                                                HtmlActivity.start(launchContext, launchSlot, adHolder2);
                                            }
                                        }
                                    } else {
                                        // The ad is fetched from currentAd again, and again at 180
                                        // when it is cached.
                                        LoadedAd videoAd = interstitialController.currentAd.getAd();
                                        // Only ads not yet rendered and still valid are
                                        // launched. The ad is put in AdCache under adSlot before
                                        // the intent carrying the same pid is started.
                                        if (videoAd != null && !videoAd.isRendered() && videoAd.isValid()) {
                                            AdCache.getInstance().putAd(interstitialController.adSlot, interstitialController.currentAd.getAd());
                                            Intent videoIntent = new Intent(interstitialController.context, InterstitialAdActivity.class);
                                            videoIntent.putExtra("pid", interstitialController.adSlot);
                                            // placement, clickMode and orientation are passed as
                                            // extras so InterstitialAdActivity can show the ad the
                                            // same way the controller was set up.
                                            videoIntent.putExtra("type", interstitialController.placement);
                                            videoIntent.putExtra("CTAArea", interstitialController.clickMode);
                                            videoIntent.putExtra("orientation", interstitialController.orientation);
                                            videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            try {
                                                // A missing activity is swallowed; the ad stays in
                                                // AdCache under adSlot in that case.
                                                interstitialController.context.startActivity(videoIntent);
                                            } catch (ActivityNotFoundException e2) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This log and the empty UI-thread runnable run on every onAdReceived call,
                // whichever branch above was taken or skipped.
                Log.d("DUADD", "call to onAdReceive()!");
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            // A failure only logs the error code and posts an empty runnable; nothing retries the
            // load here.
            @Override
            public void onAdFail(int errorCode) {
                Log.d("DUADD", "call to onAdFail, errorcode(" + errorCode + ")");
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        };

        //调用展示广告
        InterstitialController interstitialController = MainActivity.interstitialHelper;
        // Shows immediately via notifyReady() when canShow() holds; otherwise it asks the holder to load().
        if (interstitialController.canShow()) {
            interstitialController.notifyReady();
        } else {
            interstitialController.currentAd.load();
        }
    }

    /**
     * Starts false; onResume queues the delayed show only while it is false.
     */
    public boolean adShown = false;
    /**
     * Created with the no-argument constructor while the activity is built, so posted runnables
     * run on that thread's looper, the main thread.
     */
    public Handler handler = new Handler();

    /**
     * Shows the ad only if it has finished loading when the delay ends; if not, nothing retries
     * until the next resume.
     */
    public Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Every resume builds a fresh InterstitialAd and overwrites the field, so showAdRunnable
        // always sees the ad created by the latest resume.
        interstitialAd = new com.facebook.ads.InterstitialAd(MainActivity.this, getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdHandler(this));
        interstitialAd.loadAd();

        if (!adShown) {
            // Each resume with adShown false queues another attempt 6000 ms (6 s) later. A pause
            // removes it.
            handler.postDelayed(showAdRunnable, 6000);
        }
    }

    @Override
    public void onPause() {
        // Removing the pending runnable before super.onPause stops a delayed show from firing
        // while the activity is not in the foreground.
        handler.removeCallbacks(showAdRunnable);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Splash2Activity is started first, then super.onBackPressed finishes this activity.
        Intent intent = new Intent(MainActivity.this, Splash2Activity.class);
        startActivity(intent);
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_main);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The return values of these calls are discarded; the counts shown on screen are computed
        // again further down.
        countSimContacts();
        countSimContacts();
        readPhoneContacts();
        countPhoneContacts();

        // Status-bar styling needs API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }


        getApplicationContext();


        // Unlike a back press, this opens Splash2Activity while leaving this activity on the
        // stack.
        ImageView backpage = (ImageView)  findViewById(R.id.backpage);
        backpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Splash2Activity.class);
                startActivity(intent);

            }
        });
        simContactText = (TextView) (findViewById(R.id.txtSimContact));
        phoneContactText = (TextView) (findViewById(R.id.txtPhoneContact));


        simCount = countSimContacts();
        phoneCount = countPhoneContacts();

        // The text is built as the label, two newlines and the count, e.g. a phoneCount of 42
        // gives "PHONE : \n\n42", then parsed by Html.fromHtml.
        String phoneText = "PHONE : \n\n" + phoneCount;
        String simText = "SIM : \n\n" + simCount;
        phoneContactText.setText(Html.fromHtml(phoneText));
        simContactText.setText(Html.fromHtml(simText));


        addButton = (ImageView) (findViewById(R.id.lin_add));
        recoverButton = (ImageView) (findViewById(R.id.lin_recover));
        duplicateButton = (ImageView) (findViewById(R.id.lin_duplicate));


        // Each button starts its target screen first and then calls showInterstitialAd, so the ad
        // request follows the navigation.
        recoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, EvneNia.class);
                startActivity(intent);
                showInterstitialAd();

            }
        });

        duplicateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MainActivity1.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity1 in
                // the task and brings that instance forward instead of stacking another.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showInterstitialAd();

            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Insert.ACTION on Contacts.CONTENT_URI opens the system contact editor for a new
                // contact.
                Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);

                startActivity(contactIntent);
                showInterstitialAd();

            }
        });

    }


    /**
     * Counts every row of Phone.CONTENT_URI, one per phone number, so a contact with two numbers
     * counts as two. managedQuery ties the cursor to the activity lifecycle, so it is not closed
     * here.
     */
    public int countPhoneContacts() {
        Cursor c = managedQuery(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        return c.getCount();
    }

    public int countSimContacts() {

        Cursor cursor = this.getContentResolver().query(Uri.parse("content://icc/adn"),
                null, null, null, null);

        try {
            Cursor ssss = this.getContentResolver().query(Uri.parse("content://sim/adn"),
                    null, null, null, null);
            Log.d("PhoneContactss", "total: " + ssss.getCount());
            Log.d("PhoneContacts11", "totalsss: " + cursor.getCount());
            Toast.makeText(getApplicationContext(),"SIIIIIIIIIIIIIm"+ssss.getCount(),Toast.LENGTH_LONG).show();
            Toast.makeText(getApplicationContext(),"IIIIIIIIIIICCCC"+cursor.getCount(),Toast.LENGTH_LONG).show();

            // Reads the name and number columns of each icc/adn row for logging. Stripping \D
            // keeps digits only, e.g. "+1 555-0100" becomes "15550100".
            while (cursor.moveToNext()) {
                String name = cursor
                        .getString(cursor.getColumnIndex("name"));
                String phoneNumber = cursor.getString(cursor
                        .getColumnIndex("number"));

                phoneNumber = phoneNumber.replaceAll("\\D", "");

                phoneNumber = phoneNumber.replaceAll("&", "");
                name = name.replace("|", "");


                Log.i("PhoneContact", "name: " + name + " phone: " + phoneNumber);

            }
            ssss.close();


        } catch (Exception ex) {
            ex.printStackTrace();

        }

        // The SIM provider may be missing on some devices
        int count = cursor != null ? cursor.getCount() : 0;
        if (cursor != null) cursor.close();
        return count;
    }

    /**
     * Walks every phone row, cleaning each name and number into locals, and returns the constant 1
     * whatever the number of rows; any exception is swallowed.
     */
    public int readPhoneContacts() {
        //Query to get contact name
        try {
            Cursor cur = managedQuery(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null,

                    null);

            // moveToFirst returns false on an empty cursor, so the do-while body never runs for
            // zero rows.
            if (cur.moveToFirst()) {
                do {
                    String name = cur
                            .getString(cur
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String number = cur
                            .getString(cur
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    number = number.replaceAll("\\D", "");

                    // Removes every "&" and "|" from the name, e.g. "Tom & Jerry|" becomes "Tom
                    // Jerry".
                    name = name.replaceAll("&", "");
                    name = name.replace("|", "");

                } while (cur.moveToNext());
            }
        } catch (Exception e) {
        }

        return 1;
    }

}
