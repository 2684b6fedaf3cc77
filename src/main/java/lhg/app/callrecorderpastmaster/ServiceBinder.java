/*
 * Binder that gives whoever holds it the service instance it was built with, through getService.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Binder;

public final class ServiceBinder extends Binder {
	final WangPanKuaiPanServiceLhg service;

	public ServiceBinder(WangPanKuaiPanServiceLhg aWangPanKuaiPanServiceLhg) {
		service = aWangPanKuaiPanServiceLhg;
	}

	public final WangPanKuaiPanServiceLhg getService() {

		return service;
	}
}
