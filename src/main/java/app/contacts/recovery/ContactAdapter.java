/*
 * Backs a checkable contact list and deletes the ticked contacts. The constructor pairs each
 * contact with a false flag in checkedStates. getView draws a row and keeps that flag in step with
 * its check box. deleteCheckedContacts walks the flags, removes each ticked entry from the phone
 * store or the SIM store, then drops the deleted rows from both lists. A number ending in "sim"
 * marks a SIM entry, and that suffix picks both the delete path and the row icon.
 */
package app.contacts.recovery;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import contact.ContactInfo;

import valvovex.recoverdeletdcontact.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactAdapter extends BaseAdapter {
	/**
	 * Static, so it is shared by every adapter, and each constructor replaces it.
	 */
	public static Activity activity;

	/**
	 * Parallel to contacts: index i holds the tick for contact i, so both lists must always change
	 * together.
	 */
	public List<Boolean> checkedStates = new ArrayList<Boolean>();
	public List<ContactInfo> contacts;

	public void deleteCheckedContacts() {
		List<ContactInfo> uncheckedContacts = new ArrayList<ContactInfo>(
				contacts);
		List<Boolean> uncheckedStates = new ArrayList<Boolean>(checkedStates);

		// Remove checked contacts from the list and update the UI

		List<Integer> checkedindexes = new ArrayList<Integer>();

		for (int i = 0; i < checkedStates.size(); i++) {
			if (checkedStates.get(i)) {

				checkedindexes.add(i);

				Context context = activity;
				String phoneNumber = contacts.get(i).number;
				String name = contacts.get(i).displayName;

				Cursor cursor = context.getContentResolver().query(
						ContactsContract.Contacts.CONTENT_URI,
						null,
						null,
						null,
						null);

				Cursor simCursor = context.getContentResolver().query(
						Uri.parse("content://icc/adn"), null, "name=?",
						new String[] { name }, null);

				Uri uri = Uri.parse("content://icc/adn/");

				try {
					// Phone entry: scan all contacts for the first whose display name equals the
					// row's name, ignoring case, then delete it through its lookup key. If none
					// matches, the cursor ends past the last row, reading the key throws, and the
					// catch keeps the row.
					if (!phoneNumber.endsWith("sim") && cursor.moveToFirst()) {
						String phonecheck;

						// delete contact by name
						do {
							phonecheck = cursor.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

							if (phonecheck.equalsIgnoreCase(name))
								break;

						} while (cursor.moveToNext());

						context.getContentResolver().delete(
								Uri.withAppendedPath(
										ContactsContract.Contacts.CONTENT_LOOKUP_URI,
										cursor.getString(cursor
												.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY))),
								null,
								null);

						cursor.close();

					} else if (phoneNumber.endsWith("sim")) { // delete contact by name&number
						// SIM entry: strip the 3-character suffix, so "555123sim" becomes
						// "555123", then delete the SIM row whose tag and number both match.
						String number = phoneNumber.substring(0, phoneNumber.length() - 3);

						context.getContentResolver()
								.delete(uri, "tag='" + name
										+ "' AND number='" + number + "'",
										null);
					}
				} catch (Exception e) {
					System.out.println(e.getStackTrace());
					// Not deleted, so the row stays.
					checkedindexes.remove(Integer.valueOf(i));
				} catch (Throwable e) {
					cursor.close();
				} finally {
					if (cursor != null) cursor.close();
					if (simCursor != null) simCursor.close();
				}

			}

		}

		// Remove from the highest index down so that earlier indexes stay valid. With [1, 3],
		// removing 1 first would shift row 3 to index 2.
		Collections.sort(checkedindexes, Collections.reverseOrder());

		for (Integer i : checkedindexes) {
			// intValue selects removal by position; a boxed Integer would make
			// checkedStates.remove search for an equal Boolean instead.
			contacts.remove(i.intValue());
			checkedStates.remove(i.intValue());
		}

		notifyDataSetChanged();
	}

	public ContactAdapter(List<ContactInfo> contacts, Activity activity) {
		this.contacts = contacts;
		this.activity = activity;
		for (ContactInfo ci : contacts) {
			checkedStates.add(false);
		}
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = convertView;
		ViewHolder holder = null;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.item_lista_contactos, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) rowView
					.findViewById(R.id.txtContactName);
			holder.numberView = (TextView) rowView
					.findViewById(R.id.txtContactNumber);
			holder.simIcon = (ImageView) rowView.findViewById(R.id.img_sim);
			holder.checkBox = (CheckBox) rowView.findViewById(R.id.cbErase);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// Sorts the shared list by display name, ignoring case, on every call and before the item
		// at position is read.
		Collections.sort(contacts, new Comparator() {
			@Override
			public int compare(Object arg0, Object arg1) {

				ContactInfo contactInfo1 = (ContactInfo) arg0;
				ContactInfo contactInfo2 = (ContactInfo) arg1;

				return contactInfo1.displayName.compareToIgnoreCase(
						contactInfo2.displayName);
			}
		});

		ContactInfo contact = contacts.get(position);
		holder.nameView.setText(contact.displayName);
		try{
		if(contact.number.endsWith("sim")){
			holder.simIcon.setImageResource(R.drawable.sim);
		}else{
			holder.simIcon.setImageResource(R.drawable.phone);
		}
		}catch(Exception e){
		}

		// Shows the number with the "sim" marker turned into a space.
		holder.numberView.setText(contact.number.replace("sim", " "));

		// A recycled box still carries the listener of its old row. The new listener must
		// therefore be set before setChecked, so that its callback writes to this position.
		holder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checkedStates.set(position, isChecked);
					}
				});

		holder.checkBox.setChecked(checkedStates.get(position));
		rowView.setTag(holder);
		return rowView;
	}

	public static class ViewHolder {
		public TextView nameView;
		public TextView numberView;
		public CheckBox checkBox;
		public ImageView simIcon;
	}

}
