/*
 * Binds the adapter to the upload service. On connect it casts the binder to ServiceBinder and
 * stores the service in the adapter's uploadService; on disconnect it clears that field, so
 * anything reading uploadService must handle null.
 */
package lhg.app.callrecorderpastmaster;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AdapterServiceConnection implements ServiceConnection {
	final CallRecordAdapter adapter;

	AdapterServiceConnection(CallRecordAdapter adapter) {	
		this.adapter = adapter;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		ServiceBinder binder = (ServiceBinder)service;
		// The service object is what UploadProgressCallback later reads the upload queue from.
		this.adapter.uploadService = binder.getService();
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.adapter.uploadService = null;
	}
}
