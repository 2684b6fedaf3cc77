package lhg.app.callrecorderpastmaster;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CallRecorderService extends Service {
	private MediaRecorder recorder=null; //录音
    private File recordFile;
    private static String phoneNumber="";
    private static int callStatus=0;
    String defaultNumber="";//号码为空时使用的备用号码
    
    private File createRecordFile(String tmpCallNumber)
    {
    	String strName="NULL";String strDate="";String strTel="";
    	File file=null;
    	if(TextUtils.isEmpty(tmpCallNumber)){
    		tmpCallNumber=this.defaultNumber;
    		if(TextUtils.isEmpty(tmpCallNumber)){
    			tmpCallNumber="NULL";
    		}
    	}    	
    	RecordFactory recordQuery=new RecordFactory(this,this.getApplicationContext());
    	List<Map<String,Object>> listBackup=recordQuery.queryByNumber(tmpCallNumber);
    	boolean queryByBackupSuccess=false;
    	if((listBackup!=null)&&(listBackup.size()!=0)){
    		try{
    			Map<String,Object> map=listBackup.get(0);
    			String backupNameResult = (String)map.get("name");
    			if(backupNameResult!=null && !backupNameResult.equals("")){
    				queryByBackupSuccess=true;
    				strName=backupNameResult;
    			}
    		}
    		catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	
    	RecorderSettings settings=new RecorderSettings(this.getApplicationContext());
    	int recordMode=settings.getMode();
    	switch(recordMode){
    	case 0://全部录音
    		break;
    	case 1://只录能查到名字的号码
    		if(queryByBackupSuccess==false){
    			return file;
    		}
    		break;
    	case 2://只录来电
    		if(CallRecorderService.callStatus!=3){
    			return file;
    		}
    		break;
    	case 3://只录去电
    		if(CallRecorderService.callStatus==3){
    			return file;
    		}
    		break;
    	default:
    		return file;
    	}
    	
    	
    	List<Map<String,Object>> list=RecordParser.queryRecords(this,tmpCallNumber);
    	if(strName.equals("NULL")){
    	if((list!=null)&&(list.size()!=0)){
    		try{
    		Map<String,Object> map=list.get(0);
    		String name = (String)map.get("name");
    		if(name!=null && !name.equals("")){
    			strName=name;
    		}
    		}
    		catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	}
    	DateFormat df = new SimpleDateFormat("yyyy年MM月dd日HH点mm分ss秒");//设置日期格式
        strDate = df.format(new Date());// new Date()为获取当前系统时间
        
        strTel=TextUtils.isEmpty(tmpCallNumber)?"空":tmpCallNumber;
        String fileName=strName+"_"+strTel+"_"+strDate;
        if(CallRecorderService.callStatus==3){
        	fileName=fileName+"_来电";
        }else{
        	fileName=fileName+"_去电";
        }
        fileName=fileName+".amr";
        try{
        	RecordFileStore recordFileStore=new RecordFileStore(this);
        	file =new File((RecordFileStore.getDirectory())+"/thlygs_crpm",fileName);
        }
        catch(Exception e){
        	file=null;
        	e.printStackTrace();
        }
    	return file;
    }
    
    public IBinder onBind(Intent intent){
		return null;
	}
	
	public void onCreate(){
		super.onCreate();
		TelephonyManager telManager=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		telManager.listen(new CallStateListener(this),PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	public void onDestroy(){
		stopForeground(true);
	}
	
	@SuppressWarnings("deprecation")
	public void onStart(Intent intent,int startId){
		super.onStart(intent,startId);
		RecorderSettings settings=new RecorderSettings(this);
		if(settings.isForceMode()){
			Intent innerIntent = new Intent(this, MainActivity.class);  
		    innerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  
		            Intent.FLAG_ACTIVITY_SINGLE_TOP);  
		    PendingIntent pi = PendingIntent.getActivity(this, 0, innerIntent, 0);  
	        @SuppressWarnings("deprecation")
			Notification n  = new Notification.Builder(this)  
	            .setSmallIcon(R.drawable.ic_launcher)
	            .setTicker("强模式:已开启")  
	            .setContentText("强模式:已开启")  
	            .setContentIntent(pi)  
	            .getNotification();// 获取构建好的Notification  
	        n.flags |= Notification.FLAG_NO_CLEAR;
	        startForeground(1338, n);  
		}else{
			stopForeground(true);
		}
		
		if(intent!=null){
			String tmpPhoneNumber="";
			if(intent.hasExtra("ACTION_ONOFF_FORCEBACKGROUND_LHG")){
				boolean forceBackground=intent.getBooleanExtra("ACTION_ONOFF_FORCEBACKGROUND_LHG",true);
			}else if(intent.hasExtra("ACTION_SEND_PHONENUMBER_LHG")){
				tmpPhoneNumber=intent.getStringExtra("ACTION_SEND_PHONENUMBER_LHG");
				phoneNumber=tmpPhoneNumber;
			}
			else if(intent.hasExtra("ACTION_SEND_PHONEINOUTSTATUS_LHG")){
				this.callStatus=intent.getIntExtra("ACTION_SEND_PHONEINOUTSTATUS_LHG", 0);
			}
			else if(intent.hasExtra("ACTION_RECORDER_LHG")){//录音指令
				int command=intent.getIntExtra("ACTION_RECORDER_LHG",-1);
				if(command==1){//开始录音指令
					final boolean canPlay=RecordParser.isReady(this);
					if(canPlay){
					recordFile=this.createRecordFile(phoneNumber);
					if(this.recordFile!=null){
			        	recorder=new MediaRecorder();
			        	recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);//通话
	                    recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);//.amr
	                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	                    recorder.setOutputFile(recordFile.getAbsolutePath());
	                    try {
							recorder.prepare();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
	                    try{
	                        recorder.start();    
	                    }catch(Exception e){
	                    	// 通话录音失败时改用麦克风重试
	                    	e.printStackTrace();
	                    	recorder.release();
	                    	this.recordFile.delete();
	                    	recordFile=this.createRecordFile(phoneNumber);
			        		if(recordFile==null){
			        			recorder=null;
			        			return;
			        		}
	                    	recorder=new MediaRecorder();
	                    	recorder.setAudioSource(MediaRecorder.AudioSource.MIC);//麦克风
		                    recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);//.amr
		                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		                    recorder.setOutputFile(recordFile.getAbsolutePath());
		                    try{
		                    	recorder.prepare();
		                    	recorder.start();
		                    }catch(Exception ee){
		                    	recorder.release();
			                    ee.printStackTrace();
			                }
	                    }
	                    settings=new RecorderSettings(this);
						if(settings.isToastEnabled()){
							Toast.makeText(this.getApplicationContext(), "通话录音高手：开始录音", Toast.LENGTH_SHORT).show();
						}
					}
					}
				}else if(command==2){//结束录音指令
					if(recorder!=null){
						recorder.stop();
						recorder.release();
						recorder=null;
						
						final String filePath=this.recordFile.getAbsolutePath();
						this.recordFile=null;
						// 时长不足一秒的录音删除
						MediaPlayer mediaPlayer=new MediaPlayer();
						try{
						mediaPlayer.setDataSource(filePath);
						mediaPlayer.prepare();						
						int durationLengthIsSecond=mediaPlayer.getDuration()/1000;
						mediaPlayer.stop();
						mediaPlayer.release();
						if(durationLengthIsSecond<=0){ new File(filePath).delete(); }
						}catch(Exception e){
							mediaPlayer.release();
							e.printStackTrace();
						}
						settings=new RecorderSettings(this);
						if(settings.isToastEnabled()){
							Toast.makeText(this.getApplicationContext(), "通话录音高手：录音结束", Toast.LENGTH_SHORT).show();
						}
						phoneNumber="";
					}
				}
				else return;
			}
			
		}
	}
}
