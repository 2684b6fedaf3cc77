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

		items.clear();

		ContactDbHelper localContactDbHelper = new ContactDbHelper(getActivity());
		List arrFileList = localContactDbHelper.getContacts();

		for (int i = 0; i < arrFileList.size(); i++) {

			HashMap localHashMap = new HashMap();
			localHashMap.put("name",
					(String) ((Map) arrFileList.get(i)).get("name"));
			localHashMap.put("number",
					(String) ((Map) arrFileList.get(i)).get("number"));

			localHashMap.put("checked", "false");
			items.add(localHashMap);
		}

		localContactDbHelper.close();

		if (items.size() != 0) {

			ContactComparator localContactComparator = new ContactComparator();
			Collections.sort(items, localContactComparator);
		}
	}

    public final void addSelected(List paramList) {

		ContactDbHelper localContactDbHelper = new ContactDbHelper(
				getActivity());
		for (int i = 0; i < paramList.size(); i++) {

			if (((String) ((Map) paramList.get(i)).get("checked"))
					.equals("true")) {

				localContactDbHelper.addContact(
						(String) ((Map) paramList.get(i)).get("name"),
						(String) ((Map) paramList.get(i)).get("number"));
			}
		}
		localContactDbHelper.close();

		loadItems();
		listAdapter.notifyDataSetChanged();
	}

    
    public final void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
    }

    
    public final View onCreateView (LayoutInflater inflater, ViewGroup container, 
                              Bundle savedInstanceState) {
    	
    	View localView = super.onCreateView(inflater, container, savedInstanceState);
    	AddButtonListener addListener = new AddButtonListener(this);
        actionButton = (Button) rootView.findViewById(R.id.btn1);
        actionButton.setText("添加");
        actionButton.setOnClickListener(addListener);
        actionButton.setVisibility(View.VISIBLE);	    	
		
		return localView;
    }
    
	
    public final void onDestroy() {
    	super.onDestroy();
    }


}
