/*
 * Shows raw contacts flagged as deleted in a searchable list and clears that flag for one tapped
 * row or for all of them. onCreateView binds the views and calls loadContacts, which queries
 * RawContacts, looks up a phone number for each row, and rebuilds both the list and the empty or
 * non-empty screen state. A row tap, restore-all (only when the list is non-empty) and refresh
 * each show the shared static progress dialog, wait two seconds on a Handler, run their work and
 * dismiss it. The search watcher filters the field contacts, which loadContacts replaces on every
 * load, into a fresh adapter.
 */
package app.evnenia;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import contact.model.ContactRecord;

import valvovex.recoverdeletdcontact.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Lists raw contacts whose deleted flag is set and clears that flag for one row or for all rows.
 */
public class EvneNiaFragment extends Fragment
{
    /**
     * Host activity, set in onCreateView before loadContacts runs; every content-resolver call,
     * inflation and toast goes through it, so none of the other methods can run before
     * onCreateView.
     */
    public AppCompatActivity activity;
    public EditText searchEditText;
    public LinearLayout listContainer;
    public TextView tapHint;
    /**
     * Incremented in restoreAllContacts for each update that changed at least one row; nothing in
     * this class resets or reads it.
     */
    public int restoredCount = 0;
    /**
     * Static, so only the most recent dialog from showProgressDialog is reachable. Every delayed
     * task dismisses whichever dialog this holds when it runs, and does nothing once the screen is
     * gone.
     */
    public static ProgressDialog progressDialog;
    public TextView emptyText;
    public ListView listView;
    /**
     * Full unfiltered list that the search watcher filters from. loadContacts points it at a newly
     * built list, and both restore paths clear it before reloading.
     */
    public ArrayList<ContactRecord> contacts = new ArrayList();
    /**
     * Adapter currently set on listView; loadContacts and every search keystroke replace it with a
     * new instance instead of changing its data.
     */
    public ContactsAdapter contactsAdapter;

    /**
     * Hides the tap hint when the slide-down animation that loadContacts plays for an empty result
     * finishes.
     */
    public class NoSearchAnimationListener implements Animation.AnimationListener
    {
        public void onAnimationEnd(Animation animation)
        {
            tapHint.setVisibility(View.GONE);
        }

        public void onAnimationRepeat(Animation animation)
        {
        }

        public void onAnimationStart(Animation animation)
        {
        }
    }

    /**
     * Same end behaviour as NoSearchAnimationListener; attached to the slide-down that
     * restoreAllContacts plays after restoring.
     */
    public class RestoreAnimationListener implements Animation.AnimationListener
    {

        public void onAnimationEnd(Animation animation)
        {
            tapHint.setVisibility(View.GONE);
        }

        public void onAnimationRepeat(Animation animation)
        {
        }

        public void onAnimationStart(Animation animation)
        {
        }
    }

    public class SearchTextWatcher implements TextWatcher
    {

        public void afterTextChanged(Editable editable)
        {
        }

        public void beforeTextChanged(CharSequence charsequence, int i, int j,
                                      int k)
        {
        }

        /**
         * Rebuilds the adapter from the full list on every keystroke. Matching is case-insensitive
         * against the display name, and records with a null name never appear. The
         * length check skips names shorter than the query, which could not contain it. An empty
         * query shows every named record.
         */
        public void onTextChanged(CharSequence seq, int i, int j, int k)
        {
            int filterValueLength = seq.length();
            ArrayList<ContactRecord> filterResultsList =
                    new ArrayList<ContactRecord>();
            for (ContactRecord contact : contacts)
            {
                if (contact.displayName != null)
                {
                    if (filterValueLength <= contact.displayName.length())
                    {
                        if (contact.displayName.toLowerCase().contains(seq.toString().toLowerCase()))
                        {
                            filterResultsList.add(contact);
                        }
                    }
                }
            }
            // A new adapter over the filtered copy is set, so contacts itself keeps every record
            // and a shorter query can widen the results again. For example "an" keeps "Anna" and
            // "JOAN" but drops "Bo", whose length is below the query's.
            contactsAdapter = new ContactsAdapter(filterResultsList);
            listView.setAdapter(contactsAdapter);
        }

        public SearchTextWatcher()
        {
        }


    }

    /**
     * Restores the tapped row after a two-second delay behind the progress dialog; the raw contact
     * id is read from the row view's tag, which getView sets.
     */
    public class ContactItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> a, View v, int i, long l)
        {
            showProgressDialog();
            (new Handler()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The runnable can fire after the fragment has been detached; returning early
                    // avoids touching the activity and views through restoreContact.
                    if (!isAdded()) return;
                    restoreContact(v.getTag().toString());
                    progressDialog.dismiss();
                }
            }, 2000L);

            return;
        }
    }


    /**
     * Adapter over the list passed in by reference. Positions double as item ids, and a row layout
     * is inflated only when no recycled view is offered.
     */
    public class ContactsAdapter extends BaseAdapter
    {
        ArrayList<ContactRecord> contacts = new ArrayList();
        /**
         * Scratch fields reassigned on each getView call, so they only ever refer to the views of
         * the row bound last.
         */
        TextView nameView;
        TextView numberView;


        public int getCount()
        {
            return contacts.size();
        }

        public Object getItem(int i)
        {
            return contacts.get(i);
        }

        public long getItemId(int i)
        {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewgroup)
        {
            ContactRecord contact = contacts.get(i);
            LayoutInflater linflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = view;
            if (rowView == null)
            {
                rowView = linflater.inflate(R.layout.contact_row, null);
            }
            nameView = (TextView) rowView.findViewById(R.id.tvName);
            numberView = (TextView) rowView.findViewById(R.id.tvNumber);
            nameView.setText(contact.displayName);
            // Rows without a phone entry get an empty string from loadContacts, and the number
            // line is removed from the layout for them.
            if(contact.phoneNumber!= null && !contact.phoneNumber.equals(""))
            {
                numberView.setVisibility(View.VISIBLE);
                numberView.setText(contact.phoneNumber);
            }
            else
                numberView.setVisibility(View.GONE);

            // The raw contact id is read back on click to restore this row
            rowView.setTag(contact.rawContactId);
            return rowView;
        }

        public ContactsAdapter(ArrayList<ContactRecord> list)
        {
            contacts = list;
        }
    }

    public EvneNiaFragment()
    {
    }

    /**
     * Builds one ContactRecord per flagged raw contact with its id, display name and first phone
     * number, then points contacts and a new adapter at that list. An empty result switches to the
     * no-contact state (list and search hidden, hint slides down); otherwise the list and an
     * enabled search field are shown and the hint slides up.
     */
    public void loadContacts()
    {

        ContentValues values = new ContentValues();

        values.put("deleted", "0");

        ArrayList<ContactRecord> contactList = new ArrayList<ContactRecord>();
        ContentResolver cr = activity.getContentResolver();
        // The selection is only the column name, so SQLite keeps rows whose deleted value is
        // non-zero, which are the raw contacts marked deleted.
        Cursor cursor = cr.query(RawContacts.CONTENT_URI, null, "deleted", null, null);
        String name = "";
        // With no rows the loop is skipped, contactList stays empty and the no-contact branch
        // below is taken.
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do
            {
                ContactRecord record = new ContactRecord();
                String contactId = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
                record.rawContactId = contactId;

                //getting number from raw contact table
                Cursor rawContacts = cr.query(RawContactsEntity.CONTENT_URI, null,
                        BaseColumns._ID + " = " + contactId + " AND " + RawContactsEntity.MIMETYPE + " = ?",
                        new String[] {Phone.CONTENT_ITEM_TYPE}, null);

                // Only the first phone data row is read, via the id and phone MIME type filter
                // above; no match leaves an empty string so the adapter hides the number.
                if (rawContacts != null && rawContacts.moveToFirst())
                {
                    record.phoneNumber = rawContacts.getString(rawContacts.getColumnIndex(Phone.NUMBER));
                }
                else
                    record.phoneNumber = "";
                rawContacts.close();

                name = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY));
                record.displayName = name;

                contactList.add(record);
                contacts.add(record);

            } while (cursor.moveToNext());
        }
        cursor.close();
        // No flagged raw contacts were found, so the screen switches to the no-contact texts and a
        // disabled search field.
        if (contactList.size() <= 0)
        {
            listContainer.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            searchEditText.setVisibility(View.GONE);
            Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
            tapHint.startAnimation(myAnim);

            myAnim.setAnimationListener(new NoSearchAnimationListener());
            emptyText.setText(getResources()
                    .getString(R.string.no_contact));
            searchEditText.setEnabled(false);
            searchEditText.setHint(getResources()
                    .getString(R.string.no_contact));
        }else
        {
            // Non-empty result: the list and search field are shown and the accent hint colour is
            // applied.
            listContainer.setVisibility(View.VISIBLE);
            searchEditText.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            searchEditText.setEnabled(true);
            searchEditText.setHint(getResources()
                    .getString(R.string.search_contact));
            searchEditText.setHintTextColor(getResources().
                    getColor(R.color.colorAccent));
            Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_up);
            tapHint.setVisibility(View.GONE);
            tapHint.startAnimation(myAnim);
        }
        // From here on, filtering and the restore-all size check see exactly the rows from this
        // query.
        contacts = contactList;
        contactsAdapter = new ContactsAdapter(contacts);
        listView.setAdapter(contactsAdapter);
        contactsAdapter.notifyDataSetChanged();
        return;
    }

    /**
     * Binds the views, installs the toolbar as the action bar with an up arrow that finishes the
     * activity, loads contacts, then attaches the tap and search listeners.
     */
    public View onCreateView(LayoutInflater linflater, ViewGroup container,
                                   Bundle bundle)
    {
        View view = linflater.inflate(R.layout.fragment_deleted_contacts, container, false);
        activity = (AppCompatActivity) getActivity();
        // Pan mode keeps the layout size fixed when the keyboard opens and shifts the window
        // instead, so the search field stays visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        listContainer = (LinearLayout) view.findViewById(R.id.lin);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbarMain);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.finish();
            }
        });
        searchEditText = (EditText) view.findViewById(R.id.etSearch);
        emptyText = (TextView) view.findViewById(R.id.tvshow);
        listView = (ListView) view.findViewById(R.id.lvEvneNia);
        tapHint = (TextView) view.findViewById(R.id.tvTap);
        // Must come after every findViewById above, since loadContacts writes to listContainer,
        // emptyText, searchEditText, tapHint and listView.
        loadContacts();
        listView.setOnItemClickListener(new ContactItemClickListener());
        searchEditText.addTextChangedListener(new SearchTextWatcher());

        // Turn on the options menu and refresh it if the fragment is already visible
        setHasOptionsMenu(true);

        return view;
    }


    /**
     * Dismisses and clears the static dialog so it is not left showing over an activity that is
     * going away.
     */
    public void onDestroy()
    {
        super.onDestroy();
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Walks the flagged raw contacts and, for each row whose deleted column reads "1", runs an
     * update setting deleted to 0. When rows were found it shows a toast and reloads; the
     * no-contact texts and slide-down below are applied in every case, including when nothing was
     * flagged.
     */
    public void restoreAllContacts()
    {
        ContentValues values = new ContentValues();
        values.put("deleted", "0");
        ContentResolver cr = activity.getContentResolver();
        Cursor cursor = cr.query(RawContacts.CONTENT_URI, null, "deleted", null, null);
        Log.i("count", (new StringBuilder()).append("")
                .append(cursor.getCount())
                .toString());
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            int val = 0;
            do
            {
                if (cursor.getString(cursor.getColumnIndex("deleted"))
                        .equals("1"))
                {
                    // The where clause is not tied to the current cursor row, so one update clears
                    // every row with deleted=1. With three flagged rows, the first update returns
                    // 3 and raises restoredCount by one, and later updates find no matching rows
                    // and return 0.
                    val = cr.update(RawContacts.CONTENT_URI,
                            values, "deleted=1", null);

                    if (val > 0)
                    {
                        restoredCount++;
                    }
                }
            } while (cursor.moveToNext());
            Toast.makeText(activity, "All Contacts Restored...", Toast.LENGTH_LONG).show();
            // Cleared before loadContacts rebuilds and replaces the list.
            contacts.clear();
            loadContacts();
        }
        cursor.close();
        // Runs after the reload as well, so the no-contact hint and a disabled search field
        // replace the search hint that loadContacts may have just set.
        Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
        emptyText.setVisibility(View.VISIBLE);
        tapHint.startAnimation(myAnim);

        myAnim.setAnimationListener(new RestoreAnimationListener());
        searchEditText.setHintTextColor(getResources().getColor(R.color.colorAccent));
        searchEditText.setHint(getResources()
                .getString(R.string.no_contact));
        emptyText.setText(getResources()
                .getString(R.string.no_contact));
        searchEditText.setEnabled(false);
    }

    /**
     * Builds a new spinner dialog with a transparent window background and stores it in the static
     * field, where the delayed runnables find it to dismiss it.
     */
    public void showProgressDialog()
    {
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    /**
     * Only request code 100 is handled: a grant reloads the list and a refusal shows a toast.
     * grantResults can be empty when the request is interrupted, hence the length check before
     * reading the first entry.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 100)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                loadContacts();
            } else
            {
                Toast.makeText(activity, "Until you grant the permission, we " +
                        "cannot display contacts", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called because onCreateView enabled setHasOptionsMenu; the menu is inflated with the
     * activity's inflater.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        super.onCreateOptionsMenu(menu, menuinflater);
        activity.getMenuInflater().inflate(R.menu.deleted_contacts, menu);
    }

    /**
     * Restore-all consumes the event even when the list is empty and nothing is scheduled. Refresh
     * schedules a delayed reload, then falls through like any other item to the superclass call
     * and returns false.
     */
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        int i = menuitem.getItemId();
        if (i == R.id.restore_all)
        {
            if (contacts != null && contacts.size() > 0)
            {
                showProgressDialog();
                (new Handler()).postDelayed(new Runnable()
                {
                    public void run()
                    {
                        if (!isAdded()) return;
                        restoreAllContacts();

                        progressDialog.dismiss();
                    }
                }, 2000L);
            }
            return true;
        }
        if (i == R.id.refresh)
        {
            showProgressDialog();
            (new Handler()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!isAdded()) return;
                    loadContacts();
                    progressDialog.dismiss();
                }
            }, 2000L);
        }
        super.onOptionsItemSelected(menuitem);
        return false;
    }

    /**
     * Clears the deleted flag on the raw contact with the given _id and, if a row changed, shows a
     * toast, clears contacts and reloads. The search text is cleared either way, which fires the
     * watcher and replaces the adapter with every named record of the current list.
     */
    public void restoreContact(String id)
    {
        Log.i("ID", (new StringBuilder()).append("::")
                .append(id)
                .toString());

        // The id comes from the row tag set in getView and is appended directly, so a tag of "42"
        // gives the clause "_id=42".
        String where = "_id=" + id;
        ContentValues values = new ContentValues();
        values.put("deleted", "0");

        int val = activity.getContentResolver().update(
                RawContacts.CONTENT_URI, values, where, null);
        if(val > 0)
        {
            Toast.makeText(activity, "Restored Successfully...", Toast.LENGTH_LONG).show();

            contacts.clear();

            loadContacts();
        }
        searchEditText.setText("");
        return;
    }
}
