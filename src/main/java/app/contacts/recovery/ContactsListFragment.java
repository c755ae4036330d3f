/*
 * Fills a list view with every phone-store number and every SIM entry, shown through a
 * ContactAdapter. onCreateView reads both stores on the main thread and shows the result at once.
 * It then starts LoadContactsTask, which reads the same stores again off that thread and swaps in
 * a new adapter when it finds any rows. The fragment also registers itself as the delete listener
 * of MainActivity1's shared instance when one exists.
 */
package app.contacts.recovery;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import contact.ContactInfo;

import valvovex.recoverdeletdcontact.MainActivity1;
import valvovex.recoverdeletdcontact.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsListFragment extends Fragment implements
        MainActivity1.DeleteListener {

  public ListView listView;

  public ContactsListFragment() {

  }

  public ContactAdapter adapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_item_list, container,
        false);

    // This is null when no MainActivity1 instance is set, and registration is then skipped.
    MainActivity1 instance = MainActivity1.instance;
    if (instance != null)
      instance.setListener(this);
    
    listView = (ListView) view.findViewById(R.id.contactslist);
    listView.setDivider(null);

    List<ContactInfo> contacts = new ArrayList<ContactInfo>();

    // Phone rows come one per phone number, so a contact with two numbers yields two list entries.
    Cursor cur = getActivity().getContentResolver().query(
        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        null,
        null,
        null,
        null);

    while (cur.moveToNext()) {
      String phoneName = cur
          .getString(cur
              .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
      String phno = cur
          .getString(cur
              .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
      String id = cur.getString(cur
          .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
      contacts.add(new ContactInfo(phoneName, phno, id));
      Log.d("contacts", "recoverdeletedcontact added " + phoneName);

    }
    cur.close();

    // SIM rows come from the icc/adn provider and are read by the column names "name", "number"
    // and "_id".
    Cursor cursor = getActivity().getContentResolver().query(
        Uri.parse("content://icc/adn"), null, null,
        null, null);

    while (cursor.moveToNext()) {

      try {

        String ContactName = cursor.getString(cursor
            .getColumnIndex("name"));
        String ContactNo = cursor.getString(cursor
            .getColumnIndex("number"));

        ContactNo.replaceAll("\\D", "");
        ContactNo.replaceAll("&", "");

        // Vertical bars are stripped from SIM names.
        ContactName = ContactName.replace("|", "");


        // The "sim" suffix tells ContactAdapter to show a SIM icon and to delete through the SIM
        // store. A row that throws while being read is skipped by the catch.
        contacts.add(new ContactInfo(ContactName, ContactNo + "sim", cursor.getString(cursor
            .getColumnIndex("_id"))));

      } catch (Exception e) {
        e.printStackTrace();
      }

    }

    cursor.close();

    FragmentActivity activity = getActivity();
    adapter = new ContactAdapter(contacts, activity);
    listView.setAdapter(adapter);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view,
                              int position, long id) {
        // Clicks only log the item.
        Log.i("itemclick", adapter.contacts.get(position).toString());
      }
    });

    // Reloads the same data in the background; the adapter built above stays in place until that
    // finishes.
    new LoadContactsTask().execute();


    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * doInBackground runs off the main thread and onPostExecute runs back on it, so only
   * onPostExecute touches the list view.
   */
  public class LoadContactsTask extends AsyncTask<String, Void, List<ContactInfo>> {

    @Override
    public List<ContactInfo> doInBackground(String... arg) {

      List<ContactInfo> contacts = new ArrayList<ContactInfo>();

      Cursor cur = getActivity().getContentResolver().query(
          ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
          null,
          null,
          null,
          null);

      while (cur.moveToNext()) {
        String phoneName = cur
            .getString(cur
                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        String phno = cur
            .getString(cur
                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        String id = cur.getString(cur
            .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
        contacts.add(new ContactInfo(phoneName, phno, id));
        Log.d("contacts", "recoverdeletedcontact added " + phoneName);

      }
      cur.close();

      Cursor cursor = getActivity().getContentResolver().query(
          Uri.parse("content://icc/adn"), null, null,
          null, null);

      while (cursor.moveToNext()) {

        try {

          String ContactName = cursor.getString(cursor
              .getColumnIndex("name"));
          String ContactNo = cursor.getString(cursor
              .getColumnIndex("number"));

          ContactNo.replaceAll("\\D", "");
          ContactNo.replaceAll("&", "");

          ContactName = ContactName.replace("|", "");


          contacts.add(new ContactInfo(ContactName, ContactNo + "sim", cursor.getString(cursor
              .getColumnIndex("_id"))));

        } catch (Exception e) {
          e.printStackTrace();
        }

      }

      cursor.close();
      return contacts;
    }

    @Override
    public void onPostExecute(List<ContactInfo> result) {
      super.onPostExecute(result);

      // An empty or null result keeps the adapter already shown.
      if (result != null && result.size() > 0) {

        // Looks the list view up again only if the field is unset and the fragment still has a
        // view.
        if (getView() != null && listView == null)

          listView = (ListView) getView().findViewById(R.id.contactslist);


        // Replaces the adapter, so ticks made before the task finished are lost along with the old
        // adapter's checkedStates.
        adapter = new ContactAdapter(result, getActivity());
        listView.setAdapter(adapter);


      }

    }
  }


}
