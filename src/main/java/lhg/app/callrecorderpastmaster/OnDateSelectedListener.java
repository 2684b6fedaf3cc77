/*
 * Callback that receives the chosen date as year年MM月dd日 text, with zero-padded month and day.
 */
package lhg.app.callrecorderpastmaster;

/**
 * 用来接收时间选择回馈信息的接口类；
 */

public interface OnDateSelectedListener {
	void onDateSelected(String pDate);
}
