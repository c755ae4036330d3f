/*
 * Hosts a one-page ViewPager showing ContactsListFragment, under a toolbar installed as the action
 * bar whose up arrow finishes the screen. A delete menu item opens a confirmation dialog; its OK
 * button reaches the registered DeleteListener, which must be a ContactsListFragment, and deletes
 * the checked contacts through that fragment's adapter. Pager and action-bar tab selection are
 * kept in step through the page listener and onTabSelected. Each resume loads a Facebook
 * interstitial, and a back press returns to MainActivity and shows that ad if it has loaded.
 */
package valvovex.recoverdeletdcontact;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.contacts.recovery.ContactsListFragment;
import app.contacts.recovery.NoOpAdListener;

import com.facebook.ads.InterstitialAd;

import java.util.Locale;

public class MainActivity1 extends AppCompatActivity implements ActionBar.TabListener {


    public SectionsPagerAdapter sectionsAdapter;
    public ViewPager viewPager;
    public Toolbar toolbar;

    /**
     * Set in onCreate to the most recently created instance and never cleared in this class.
     */
    public static MainActivity1 instance;
    /**
     * Stored by setListener; showDeleteDialog later casts it to ContactsListFragment.
     */
    public DeleteListener listener;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        instance = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }




        // Captured before setSupportActionBar, so the page listener below uses this earlier
        // reference rather than the toolbar-backed bar.
        final ActionBar actionBar = getSupportActionBar();
        toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        // The toolbar must be installed as the action bar before the getSupportActionBar() calls
        // below, which configure it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });




        sectionsAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(sectionsAdapter);
        // Page swipes select the matching navigation item, while onTabSelected moves the pager, so
        // each follows the other.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                actionBar.setSelectedNavigationItem(i);
            }
        });


        for (int i = 0; i < sectionsAdapter.getCount(); i++) {
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Moves the pager to the page at the selected tab's position.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    /**
     * Builds the pager's fragments: position 0 gets ContactsListFragment, and with one page no
     * other position is used.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            // This condition reduces to position == 0. Other positions get a placeholder with a
            // 1-based section number, e.g. position 1 gives 2. Since getCount() returns 1, only
            // position 0 is ever requested.
            if (position != 1 && position == 0) {
                fragment = new ContactsListFragment();
            } else {
                fragment = new PlaceholderFragment();
                Bundle args = new Bundle();
                args.putInt(PlaceholderFragment.ARG_SECTION_NUMBER, position + 1);
                fragment.setArguments(args);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns null for every position, so no page has a title.
            Locale.getDefault();
            return null;
        }
    }

    /**
     * Carries its 1-based section number in ARG_SECTION_NUMBER; it does not override onCreateView,
     * so it builds no layout of its own.
     */
    public static class PlaceholderFragment extends Fragment {
        public static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mains, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The delete item opens the dialog and consumes the event; any other item goes to the
        // superclass.
        if (id == R.id.action_delete) {
            showDeleteDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    public interface DeleteListener {
    }

    public void showDeleteDialog() {
        // A translucent, title-less theme plus a transparent window background leaves only the
        // custom layout visible.
        final Dialog dialog = new Dialog(MainActivity1.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_delete);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView deleteMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        deleteMessage.setText("Do you want to delete contacts?");

        TextView okBtn = (TextView) dialog.findViewById(R.id.dialogButtonOK);


        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, OK does nothing and the dialog stays open; with one set,
                // the dialog closes whether or not the adapter existed.
                if (listener != null) {
                    // Throws ClassCastException if the listener is a DeleteListener other than
                    // ContactsListFragment.
                    ContactsListFragment listFragment = (ContactsListFragment) listener;
                    if (listFragment.adapter != null) {
                        listFragment.adapter.deleteCheckedContacts();
                    }
                    dialog.cancel();
                }
            }
        });

        TextView cancelBtn = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new interstitial using the second ad string and a NoOpAdListener is built and loaded
        // on every resume, replacing the previous one.
        interstitialAd = new com.facebook.ads.InterstitialAd(MainActivity1.this, getResources().getString(R.string.fb_interstitial2));
        interstitialAd.setAdListener(new NoOpAdListener(this));
        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started, the ad shown only if already loaded, then this activity
        // finishes.
        Intent intent = new Intent(MainActivity1.this, MainActivity.class);
        startActivity(intent);

        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
        super.onBackPressed();

    }
}
