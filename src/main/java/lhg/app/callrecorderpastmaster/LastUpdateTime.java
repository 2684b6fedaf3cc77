package lhg.app.callrecorderpastmaster;

import java.text.SimpleDateFormat;
import java.util.Date;

final class LastUpdateTime {

	/**
	 * 当前时间的文字，作为下拉刷新头的“上次更新”时间。
	 */
	static String update() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
