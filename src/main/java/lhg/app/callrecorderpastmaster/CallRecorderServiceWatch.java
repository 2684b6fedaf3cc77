package lhg.app.callrecorderpastmaster;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CallRecorderServiceWatch extends Service { 
	public IBinder onBind(Intent intent){
		return null;
	}

	public void onCreate(){
		super.onCreate();
	}
	
	public void onStart(Intent intent,int startId){
		super.onStart(intent,startId);
	}
}
