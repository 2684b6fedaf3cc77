/*
 * Fragment showing the stored contacts in sorted order with an add button; addSelected writes the
 * checked entries to the contact database and reloads the list. loadItems rebuilds the inherited
 * items list from ContactDbHelper, and the inherited listAdapter must be notified after each
 * reload to refresh the view.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FileListFragment extends BaseFragment {

    boolean selectable = true;
    ContactAdapter adapter = null;
    String tag = "CallRecorderPastMaster";

    
    public FileListFragment() 
    {
	
    }

    
    public final void loadItems() {

		// Clearing first keeps repeated loads from duplicating rows; every row starts unchecked as
		// the string "false".
		items.clear();

		ContactDbHelper dbHelper = new ContactDbHelper(getActivity());
		List contacts = dbHelper.getContacts();

		for (int i = 0; i < contacts.size(); i++) {

			HashMap item = new HashMap();
			item.put("name",
					(String) ((Map) contacts.get(i)).get("name"));
			item.put("number",
					(String) ((Map) contacts.get(i)).get("number"));

			item.put("checked", "false");
			items.add(item);
		}

		dbHelper.close();

		if (items.size() != 0) {

			ContactComparator localContactComparator = new ContactComparator();
			Collections.sort(items, localContactComparator);
		}
	}

    public final void addSelected(List contacts) {

		ContactDbHelper dbHelper = new ContactDbHelper(
				getActivity());
		for (int i = 0; i < contacts.size(); i++) {

			// Only entries whose "checked" value is exactly the string "true" are stored; an entry
			// without that key throws NullPointerException.
			if (((String) ((Map) contacts.get(i)).get("checked"))
					.equals("true")) {

				dbHelper.addContact(
						(String) ((Map) contacts.get(i)).get("name"),
						(String) ((Map) contacts.get(i)).get("number"));
			}
		}
		dbHelper.close();

		// Reload from the database so the list shows the newly stored contacts, then redraw.
		loadItems();
		listAdapter.notifyDataSetChanged();
	}

    
    public final void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
    }

    
    public final View onCreateView (LayoutInflater inflater, ViewGroup container, 
                              Bundle savedInstanceState) {
    	
    	View view = super.onCreateView(inflater, container, savedInstanceState);
    	AddButtonListener addListener = new AddButtonListener(this);
        // rootView and actionButton come from BaseFragment; btn1 is relabelled "添加" (add) and made
        // visible.
        actionButton = (Button) rootView.findViewById(R.id.btn1);
        actionButton.setText("添加");
        actionButton.setOnClickListener(addListener);
        actionButton.setVisibility(View.VISIBLE);	    	
		
		return view;
    }
    
	
    public final void onDestroy() {
    	super.onDestroy();
    }


}
