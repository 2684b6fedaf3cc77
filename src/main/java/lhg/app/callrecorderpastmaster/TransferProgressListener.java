/*
 * Callback that receives each transfer progress update as a Message.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Message;

public interface TransferProgressListener {

	public void onProgress(Message msg);
}
