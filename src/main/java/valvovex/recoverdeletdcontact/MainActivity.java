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

import ads.core.a_2;
import ads.core.d2;
import ads.core.f2;
import ads.core.f4;
import ads.core.g;
import ads.core.h0;
import ads.core.i;
import ads.core.k2;
import ads.core.l3;
import ads.core.m3;
import ads.core.m5;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Home screen showing SIM and phone contact counts. The recover, duplicate and add buttons each
 * start their screen first and then request an interstitial.
 */
public class MainActivity extends AppCompatActivity {

    public TextView simContactText;
    public TextView phoneContactText;
    public int simCount, phoneCount;
    public ImageView addButton, recoverButton, duplicateButton;
    public com.facebook.ads.InterstitialAd interstitialAd;
    public static i interstitialHelper;


    /**
     * The helper is static, so one instance is shared by every MainActivity and built only on the
     * first call with slot 169205. The callback below is replaced on every call, so only the most
     * recently set one is invoked.
     */
    public void showInterstitialAd() {
        if (MainActivity.interstitialHelper == null) {
            interstitialHelper = new i(this, 169205, i.f.SCREEN);
        }
        interstitialHelper.b_4 = new a_2() {
            @Override
            public void d() {
                i interstitialController = MainActivity.interstitialHelper;
                Context context = interstitialController.c;
                if (context != null) {
                    // When d2.a(context) is false, nothing is launched and only a behavior event
                    // is recorded.
                    if (!d2.a(context)) {
                        Context eventContext = interstitialController.c;
                        int slot = interstitialController.d_4;
                        // The event is written only when m5.e(context) returns at least 3.
                        if (!(eventContext == null || 3 > m5.e(eventContext))) {
                            d.c.a.n5.a_2.a(eventContext);
                            d.c.a.n5.a_2 eventLogger = d.c.a.n5.a_2.f;
                            try {
                                // Produces e.g. {"key":"ne","sid":<slot>,"ts":<epoch ms>}.
                                JSONStringer stringer = new JSONStringer().object().key("key").value("ne").key("sid").value(slot);
                                stringer.key("ts").value(System.currentTimeMillis());
                                stringer.endObject();

                                // A JSONException is swallowed, so a failed build just drops the
                                // event.
                                eventLogger.a("behavior", stringer.toString(), 1);
                            } catch (JSONException e) {
                            }
                        }
                    } else if (!interstitialController.b()) {
                        // Type 9 holders are detached rather than launched. unregisterView runs
                        // only while f is still set, and then f is cleared before the view is
                        // reset to null.
                        if (interstitialController.a.a() == 9) {
                            g adHolder = interstitialController.a;
                            if (adHolder.d()) {
                                if (adHolder.f != null && adHolder.d()) {
                                    adHolder.b.unregisterView();
                                }
                                adHolder.f = null;
                                adHolder.b.a((View) null);
                            }
                        } else {
                            d.c.a.u3.a.a_2 ad = interstitialController.a.b();
                            if (ad != null) {
                                Object data = ad.b();
                                if (data instanceof h0) {
                                    // Q picks the launch path: 44 opens MraidActivity, 45 opens
                                    // HtmlActivity, and any other value opens
                                    // InterstitialAdActivity.
                                    int adType = ((h0) data).Q;

                                    boolean canLaunch = true;

                                    if (adType == 44) {
                                        Map<Long, Boolean> map = interstitialController.k;
                                        // The MRAID path runs only when the map exists, already
                                        // has key m, and d() holds. The entry for m is then set to
                                        // TRUE even if j is null or the launch fails.
                                        if (map != null && map.containsKey(interstitialController.m) && interstitialController.d()) {
                                            m3 adViewBase = interstitialController.j;
                                            if (adViewBase != null) {
                                                interstitialController.p = false;
                                                // j must be an l3 here, or the cast throws
                                                // ClassCastException.
                                                l3 adTitleHolder = (l3) adViewBase;

                                                Context adContext = adTitleHolder.b;
                                                String responseBody = adTitleHolder.d;
                                                long broadcastId = adTitleHolder.c;
                                                // The static o is set before the intent is built. n
                                                // is read both into the extras and by f4.c below.
                                                MraidActivity.o = true;
                                                Intent intent = new Intent(adContext, MraidActivity.class);
                                                intent.putExtra("Html-Response-Body", responseBody);
                                                intent.putExtra("broadcastIdentifier", broadcastId);
                                                intent.putExtra("mAdData", MraidActivity.n);
                                                intent.addFlags(268435456);
                                                try {
                                                    // f4.c runs only when both statics n and m are set.
                                                    // It runs before startActivity, so it still happens
                                                    // when the launch throws.
                                                    if (!(MraidActivity.n == null || MraidActivity.m == null)) {
                                                        f4.c(MraidActivity.m, MraidActivity.n.V, MraidActivity.n.T, MraidActivity.n.d_4, MraidActivity.n.z);
                                                    }
                                                    adContext.startActivity(intent);
                                                } catch (ActivityNotFoundException e) {
                                                }
                                            }
                                            map.put(interstitialController.m, Boolean.TRUE);
                                            map.get(interstitialController.m).booleanValue();
                                        }
                                    } else if (adType == 45) {
                                        k2 expiryTimer = interstitialController.s;
                                        // Type 45 launches only if timer s exists, a() holds and
                                        // flag c is set. Clearing c before launching means one set
                                        // of c allows at most one launch.
                                        if (expiryTimer == null || !expiryTimer.a() || !interstitialController.s.c) {
                                            canLaunch = false;
                                        }
                                        if (canLaunch) {
                                            k2 expiryTimer2 = interstitialController.s;
                                            if (expiryTimer2 != null) {
                                                Context launchContext = interstitialController.c;
                                                int launchSlot = interstitialController.d_4;
                                                g adHolder2 = interstitialController.a;
                                                expiryTimer2.c = false;
                                                HtmlActivity.a(launchContext, launchSlot, adHolder2);
                                            }
                                        }
                                    } else {
                                        d.c.a.u3.a.a_2 videoAd = interstitialController.a.b();
                                        // Only ads where g() is false and a() is true are
                                        // launched. The ad is registered with f2 under slot d_4
                                        // before the intent carrying the same pid is started.
                                        if (videoAd != null && !videoAd.g() && videoAd.a()) {
                                            f2.a().a(interstitialController.d_4, interstitialController.a.b());
                                            Intent videoIntent = new Intent(interstitialController.c, InterstitialAdActivity.class);
                                            videoIntent.putExtra("pid", interstitialController.d_4);
                                            videoIntent.putExtra("type", interstitialController.e);
                                            videoIntent.putExtra("CTAArea", interstitialController.f_2);
                                            videoIntent.putExtra("orientation", interstitialController.g);
                                            videoIntent.setFlags(268435456);
                                            try {
                                                interstitialController.c.startActivity(videoIntent);
                                            } catch (ActivityNotFoundException e2) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Both callbacks post an empty runnable to the UI thread, so receive and fail
                // currently change nothing on screen.
                Log.d("DUADD", "call to onAdReceive()!");
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void a(int errorCode) {
                Log.d("DUADD", "call to onAdFail, errorcode(" + errorCode + ")");
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        };

        //调用展示广告
        i interstitialController = MainActivity.interstitialHelper;
        // Shows immediately via c_5() when d() holds; otherwise it asks the holder to f().
        if (interstitialController.d()) {
            interstitialController.c_5();
        } else {
            interstitialController.a.f();
        }
    }

    public boolean adShown = false;
    public Handler handler = new Handler();

    /**
     * Shows the Facebook interstitial only if it finished loading by the time this runs. Otherwise
     * the attempt is skipped and not retried.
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
        // A new ad object is created and loaded on every resume, replacing the previous reference.
        interstitialAd = new com.facebook.ads.InterstitialAd(MainActivity.this, getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdHandler(this));
        interstitialAd.loadAd();

        if (!adShown) {
            // Each resume with adShown false queues another attempt 6000 ms (6 s) later. Nothing
            // removes earlier posts.
            handler.postDelayed(showAdRunnable, 6000);
        }
    }

    @Override
    public void onBackPressed() {
        // Splash2Activity is started before this activity finishes, so back leads there rather
        // than to whatever was below.
        Intent intent = new Intent(MainActivity.this, Splash2Activity.class);
        startActivity(intent);
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_main);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        countSimContacts();
        countSimContacts();
        readPhoneContacts();
        countPhoneContacts();

        // setStatusBarColor exists from API 21. It needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // translucent status cleared to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }


        getApplicationContext();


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

        // Html.fromHtml collapses the "\n\n" into whitespace, so the label and count show on one
        // line, e.g. "PHONE : 42".
        String phoneText = "PHONE : \n\n" + phoneCount;
        String simText = "SIM : \n\n" + simCount;
        phoneContactText.setText(Html.fromHtml(phoneText));
        simContactText.setText(Html.fromHtml(simText));


        addButton = (ImageView) (findViewById(R.id.lin_add));
        recoverButton = (ImageView) (findViewById(R.id.lin_recover));
        duplicateButton = (ImageView) (findViewById(R.id.lin_duplicate));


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
                // CLEAR_TOP reuses a MainActivity1 already in the task and finishes the activities
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showInterstitialAd();

            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system editor for a new contact.
                Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);

                startActivity(contactIntent);
                showInterstitialAd();

            }
        });

    }


    public int countPhoneContacts() {
        // Counts rows of the phone-number data table, one per number, so a contact with two
        // numbers counts twice. managedQuery ties the cursor to this activity's lifecycle. A null
        // cursor throws here.
        Cursor c = managedQuery(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        int tt = c.getCount();
        return tt;
    }

    public int countSimContacts() {

        // The SIM provider URI may not exist on a device. A null cursor makes the try block throw,
        // and the Exception catch absorbs it.
        Cursor cursor = this.getContentResolver().query(Uri.parse("content://icc/adn"),
                null, null, null, null);

        try {
            // The second SIM URI is only logged and toasted; its count is never returned.
            Cursor ssss = this.getContentResolver().query(Uri.parse("content://sim/adn"),
                    null, null, null, null);
            Log.d("PhoneContactss", "total: " + ssss.getCount());
            Log.d("PhoneContacts11", "totalsss: " + cursor.getCount());
            Toast.makeText(getApplicationContext(),"SIIIIIIIIIIIIIm"+ssss.getCount(),Toast.LENGTH_LONG).show();
            Toast.makeText(getApplicationContext(),"IIIIIIIIIIICCCC"+cursor.getCount(),Toast.LENGTH_LONG).show();

            // An exception on any row stops the loop, but the returned value is still the full
            // getCount().
            while (cursor.moveToNext()) {
                String name = cursor
                        .getString(cursor.getColumnIndex("name"));
                String phoneNumber = cursor.getString(cursor
                        .getColumnIndex("number"));

                phoneNumber.replaceAll("\\D", "");

                phoneNumber.replaceAll("&", "");
                name = name.replace("|", "");


                Log.i("PhoneContact", "name: " + name + " phone: " + phoneNumber);

            }


        } catch (Exception ex) {
            ex.printStackTrace();

        }

        // The SIM provider may be missing on some devices
        return cursor != null ? cursor.getCount() : 0;
    }

    /**
     * Walks every phone row reading id, name and number, and always returns 1. Any exception ends
     * the walk silently.
     */
    public int readPhoneContacts() {
        //Query to get contact name
        try {
            Cursor cur = managedQuery(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null,

                    null);

            if (cur.moveToFirst()) {
                do {
                    String name = cur
                            .getString(cur
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String number = cur
                            .getString(cur
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Keeps digits only, e.g. "+1 (555) 010-9999" becomes "15550109999".
                    number = number.replaceAll("\\D", "");

                    name = name.replaceAll("&", "");
                    name = name.replace("|", "");
                    name = name.replace("|", "");

                } while (cur.moveToNext());
            }
        } catch (Exception e) {
        }

        return 1;
    }

}
