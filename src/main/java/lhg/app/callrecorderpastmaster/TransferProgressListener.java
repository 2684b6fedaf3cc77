package lhg.app.callrecorderpastmaster;

import android.os.Message;

public abstract interface TransferProgressListener {

	public abstract void onProgress(Message paramMessage);
}
