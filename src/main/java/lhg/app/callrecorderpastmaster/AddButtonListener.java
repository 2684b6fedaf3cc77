package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * “添加”按钮：列出手机联系人（带勾选框），确定后把勾选的加入名单。
 */
final class AddButtonListener implements View.OnClickListener, DialogInterface.OnMultiChoiceClickListener,
		DialogInterface.OnClickListener {
	final FileListFragment fragment;
	List<Map<String, Object>> phoneContacts = new ArrayList<Map<String, Object>>();

	AddButtonListener(FileListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.phoneContacts = new ArrayList<Map<String, Object>>();
		Cursor cursor = v.getContext().getContentResolver().query(Phone.CONTENT_URI,
			new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", cursor.getString(0));
				map.put("number", cursor.getString(1));
				map.put("checked", "false");
				this.phoneContacts.add(map);
			}
			cursor.close();
		}
		String[] labels = new String[this.phoneContacts.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = this.phoneContacts.get(i).get("name") + "\n" + this.phoneContacts.get(i).get("number");
		}
		new AlertDialog.Builder(v.getContext())
			.setTitle("添加到名单")
			.setMultiChoiceItems(labels, new boolean[labels.length], this)
			.setPositiveButton("确定", this)
			.setNegativeButton("取消", null)
			.show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		this.phoneContacts.get(which).put("checked", String.valueOf(isChecked));
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.fragment.addSelected(this.phoneContacts);
	}
}
