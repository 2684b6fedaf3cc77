package lhg.app.callrecorderpastmaster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 名单页的基类：一个列表和一个按钮（btn1）。
 */
public abstract class BaseFragment extends Fragment {
	List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	BaseAdapter listAdapter = null;
	View rootView = null;
	Button actionButton = null;

	public abstract void loadItems();

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.contact_list_fragment_lay, container, false);
		loadItems();
		this.listAdapter = new ContactAdapter(getActivity(), this.items);
		((ListView) this.rootView.findViewById(R.id.contact_listview)).setAdapter(this.listAdapter);
		return this.rootView;
	}
}
