/*
 * Callback that receives the final result message of a transfer.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Message;

public interface TransferResultListener {

	public void onResult(Message msg);
}
