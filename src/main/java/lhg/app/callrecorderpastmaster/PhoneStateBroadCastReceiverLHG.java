package lhg.app.callrecorderpastmaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public class PhoneStateBroadCastReceiverLHG extends BroadcastReceiver {	
	@Override
	public void onReceive(Context context, Intent intent) { 
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){ 
            //如果是去电
            String phoneNumber = getResultData();
            if (TextUtils.isEmpty(phoneNumber)) { 
                phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER); 
                if (TextUtils.isEmpty(phoneNumber)) { 
                	phoneNumber ="NULL";
                } 
            } 
            PhoneStateBroadCastReceiverLHG.sendPhoneNumber(context,phoneNumber);
            PhoneStateBroadCastReceiverLHG.sendCallStatus(context,4);
		}else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)){	
			
			TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			switch(telephonyManager.getCallState()){
				case TelephonyManager.CALL_STATE_IDLE:
					PhoneStateBroadCastReceiverLHG.sendRecordAction(context, false);
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					PhoneStateBroadCastReceiverLHG.sendRecordAction(context, true);
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
					PhoneStateBroadCastReceiverLHG.sendPhoneNumber(context,incomingNumber);
					PhoneStateBroadCastReceiverLHG.sendCallStatus(context,3);
					Log.d("CallRecorderPastMaster","CallRecorderPastMaster ringing. ");
					break;
				default:
					break;
			}
		}
	}
	
	private static void sendCallStatus(Context context,int inOrOutgoing){
		Intent callRecorderService=new Intent(context,CallRecorderService.class);
		callRecorderService.putExtra("ACTION_SEND_PHONEINOUTSTATUS_LHG",inOrOutgoing);
		context.startService(callRecorderService);
	}
	
	private static void sendPhoneNumber(Context context,String phoneNumber){
		phoneNumber=TextUtils.isEmpty(phoneNumber)?"":phoneNumber;
		Intent callRecorderService=new Intent(context,CallRecorderService.class);
		callRecorderService.putExtra("ACTION_SEND_PHONENUMBER_LHG",phoneNumber);
		context.startService(callRecorderService);
	}
	
	private static void sendRecordAction(Context context,boolean start){
		if(start){
			Intent callRecorderService=new Intent(context,CallRecorderService.class);
			callRecorderService.putExtra("ACTION_RECORDER_LHG",1);
			context.startService(callRecorderService);
		}else{
			Intent callRecorderService=new Intent(context,CallRecorderService.class);
			callRecorderService.putExtra("ACTION_RECORDER_LHG",2);
			context.startService(callRecorderService);
		}
	}
}
