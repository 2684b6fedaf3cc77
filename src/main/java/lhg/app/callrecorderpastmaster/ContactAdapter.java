package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 名单的列表行：名字和号码。
 */
public final class ContactAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<Map<String, Object>> contacts = null;

	public ContactAdapter(Context context, List<Map<String, Object>> contacts) {
		this.inflater = LayoutInflater.from(context);
		this.contacts = contacts;
	}

	@Override
	public final int getCount() {
		return this.contacts.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.contacts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.contact_list_item_lay, parent, false);
		}
		Map<String, Object> contact = this.contacts.get(position);
		((TextView) convertView.findViewById(R.id.contact_name)).setText((String) contact.get("name"));
		((TextView) convertView.findViewById(R.id.contact_number)).setText((String) contact.get("number"));
		return convertView;
	}
}
