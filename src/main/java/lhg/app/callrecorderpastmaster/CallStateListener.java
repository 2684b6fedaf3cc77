package lhg.app.callrecorderpastmaster;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 来电响铃时把号码留给服务，作为没收到号码时的备用号码。
 */
final class CallStateListener extends PhoneStateListener {
	private final CallRecorderService service;

	CallStateListener(CallRecorderService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_RINGING && !TextUtils.isEmpty(incomingNumber)) {
			this.service.defaultNumber = incomingNumber;
		}
	}
}
