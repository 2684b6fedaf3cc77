package lhg.app.callrecorderpastmaster;

import android.os.Message;

public abstract interface TransferResultListener {

	public abstract void onResult(Message paramMessage);
}
