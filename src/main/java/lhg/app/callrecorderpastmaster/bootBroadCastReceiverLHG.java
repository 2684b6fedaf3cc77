/*
 * Starts MyBootServiceLhg for every broadcast it receives, without checking the intent's action.
 */
package lhg.app.callrecorderpastmaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class bootBroadCastReceiverLHG extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	Intent service =new Intent(context, MyBootServiceLhg.class);
	context.startService(service);
	}
}
