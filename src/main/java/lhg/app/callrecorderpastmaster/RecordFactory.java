package lhg.app.callrecorderpastmaster;

import android.app.Service;
import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 在应用自己的联系人名单里按号码查名字。
 */
public final class RecordFactory {
	private final Context context;

	public RecordFactory(Service service, Context context) {
		this.context = context;
	}

	/**
	 * 查不到时为空列表；每项有 name。
	 */
	public List<Map<String, Object>> queryByNumber(String number) {
		ContactDbHelper helper = new ContactDbHelper(this.context);
		try {
			return helper.findByNumber(number);
		} finally {
			helper.close();
		}
	}
}
