/*
 * Backs the call-recording list by building each row from one record map. The map's "fname" is
 * parsed by RecordParser into name, phone, time and call direction, and the file itself is opened
 * with MediaPlayer to read its length. Row buttons hand off to PlayClickListener and
 * FileActionClickListener, which read records, folderType and context back from this adapter.
 * Constructing the adapter starts and binds the upload service, and AdapterServiceConnection then
 * fills uploadService. The owner switches rows between playback and checkbox form with
 * setCheckMode and must call notifyDataSetChanged to redraw them.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class CallRecordAdapter extends BaseAdapter {
	/**
	 * 0 means the normal record folder and any other value means favorites. It picks the
	 * favorite-button image, the audio path used for the duration and which move dialog is
	 * offered.
	 */
	public int folderType = 0;
	Context context = null;
	private String logTag = "CallRecorderPastMaster";
	PlaybackDialog playbackDialog = null;
	/**
	 * 0 shows the play controls on each row; any other value hides them and shows the checkbox.
	 */
	private int checkMode = 0;
	/**
	 * Shared with the owner, not copied: the fragment refills this same list, and the row
	 * listeners index into it by position. Each map needs string values under "fname" and
	 * "checked".
	 */
	List<Map<String, Object>> records = null;
	OnFileMovedListener moveListener = null;
	OnListActionListener changeListener = null;
	UploadProgressDialog uploadDialog = null;
	WangPanKuaiPanServiceLhg uploadService = null;
	private ServiceConnection serviceConnection = new AdapterServiceConnection(this);
	private boolean active = true;
	private LayoutInflater inflater;
	
	public CallRecordAdapter(Context context, List<Map<String, Object>> records, int folderType) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.records = records;
		this.folderType = folderType;
		this.bindUploadService();
	}
	
	/**
	 * @return the checkMode
	 */
	public final int getCheckMode() {
		return checkMode;
	}

	/**
	 * @param checkMode the checkMode to set
	 */
	public final void setCheckMode(int checkMode) {
		this.checkMode = checkMode;
	}
	
	/**
	 * Asks before uploading fileName from dir. Confirming runs UploadStartCallback, which also
	 * reads this dialog's checkbox.
	 */
	final void showRemoveAfterDeleteDialog(String dir, String fileName) {
		MessageDialog dialog = new MessageDialog(context);
		dialog.setUploadCallback(new UploadStartCallback(this, fileName, dialog, dir));
		dialog.setMessageText(context.getString(R.string.lhg_wangpan_listview_remove_after_deleted));
		dialog.show();
	}
	
	public final void setChangeListener(OnListActionListener listener) {
		if (listener!=null) {
			this.changeListener = listener;
		}
	}
	
	public final void setMoveListener(OnFileMovedListener listener) {
		if (listener!=null) {
			this.moveListener = listener;
		}
	}

	/**
	 * The service is started as well as bound, reusing the one connection object.
	 * UploadStartCallback calls this again before each upload.
	 */
	void bindUploadService() {
		Intent service = new Intent(context, WangPanKuaiPanServiceLhg.class);
		context.startService(service);
		context.bindService(service, this.serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public final int getCount() {
		return records!=null ? records.size() : 0;
	}

	/**
	 * Rows are looked up by position in records instead, so no item or id is exposed.
	 */
	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are looked up once. The holder is stored as the
		// view's tag at the end, so recycled rows skip the lookups.
		if (convertView==null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.sound_list_content_lay, null);
			holder.contentLayout = (RelativeLayout)
				convertView.findViewById(R.id.sound_list_c_lay);
			holder.nameText = (TextView)convertView.findViewById(R.id.name);
			holder.phoneText = (TextView)convertView.findViewById(R.id.phone_num);
			holder.timeText = (TextView)convertView.findViewById(R.id.create_time);
			holder.durationText = (TextView)convertView.findViewById(R.id.duration);
			holder.directionIcon = (ImageView)convertView.findViewById(R.id.pic_in_out);
			holder.playButton = (MyButtonLhg)convertView.findViewById(R.id.play);
			holder.favoriteButton = (MyButtonLhg)convertView.findViewById(R.id.favorite_lhg);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
			holder.playLayout = (LinearLayout)convertView.findViewById(R.id.play_lay);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		String fileName = (String)records.get(position).get("fname");
		List<Map<String, Object>> recordInfo = RecordParser.parse(fileName);
		
		ViewGroup.LayoutParams params = holder.contentLayout.getLayoutParams();
		// Row height is an eighth of the screen height; for example, 1920 px gives 240 px.
		params.height = MainActivity.screenHeight/8;
		holder.contentLayout.setLayoutParams(params);
		
		holder.nameText.setTextSize(15);
		String name = (String)recordInfo.get(0).get("name");
		if (TextUtils.isEmpty(name) || name.equals("NULL")) {name = "    ";}
		holder.nameText.setText(name);
		
		params = holder.playButton.getLayoutParams();
		params.height = 60;
		params.width = 60;
		holder.playButton.setLayoutParams(params);
		// The position travels on the button so the shared click listeners can find the record. A
		// recycled row gets its new position here.
		holder.playButton.position = position;
		holder.playButton.setFocusable(false);
		holder.playButton.setOnClickListener(new PlayClickListener(this));
		
		if (this.folderType==0) {
			holder.favoriteButton.setBackgroundResource(R.drawable.favorite_none_lhg);
		}
		else {
			holder.favoriteButton.setBackgroundResource(R.drawable.favorite_lhg);
		}
		params = holder.favoriteButton.getLayoutParams();
		params.height = 60;
		params.width = 60;
		holder.favoriteButton.setLayoutParams(params);
		holder.favoriteButton.position = position;
		holder.favoriteButton.setFocusable(false);
		holder.favoriteButton.setOnClickListener(new FileActionClickListener(this));
		
		if (checkMode==0) {
			holder.playLayout.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
		}
		else {
			holder.playLayout.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		// Only the exact string "true" ticks the box; any other value clears it, so a recycled row
		// does not keep an old tick.
		if (((String)records.get(position).get("checked")).equals("true")) {
			holder.checkBox.setChecked(true);
		}
		else {
			holder.checkBox.setChecked(false);
		}
		
		holder.phoneText.setTextSize(14);
		String phone = (String)recordInfo.get(0).get("phone");
		if (TextUtils.isEmpty(phone) || phone.equals("NULL")) {
			phone = "    ";
		}
		holder.phoneText.setText(" " + phone);
		String createTime = (String)recordInfo.get(0).get("ctime");
		holder.timeText.setText("  " + createTime);
		int duration = -1;
		// The length is read by preparing a player on the file. The normal folder is "thlygs_crpm"
		// under the store directory, and favorites is its "01favorite" subfolder.
		MediaPlayer player = new MediaPlayer();
		new RecordFileStore(convertView.getContext());
		try {
			if (this.folderType==0) {
				player.setDataSource(RecordFileStore.getDirectory() + "/thlygs_crpm/" + fileName); 
			}
			else {
				player.setDataSource(RecordFileStore.getDirectory() + "/thlygs_crpm/01favorite/" + fileName);
			}
			player.prepare();
			
			// Milliseconds become whole seconds; for example, 125400 ms gives 125. If setup or
			// prepare throws, the value stays -1.
			duration = player.getDuration() / 1000;
			player.stop();
		} catch (IllegalArgumentException iae) {
			// duration stays -1 when the file cannot be read
		} catch (SecurityException se) {
		} catch (IllegalStateException ise) {
		} catch (IOException ioe) {
		}
		// The player is released whether or not prepare succeeded.
		try {
			player.release();
		} catch (Exception e) {
		}
		holder.durationText.setTextSize(14);
		String du = "       时长：" + RecordFileStore.formatDuration(duration);
		holder.durationText.setText(du);
		
		params = holder.directionIcon.getLayoutParams();
		params.width = 30;
		params.height = 30;
		holder.directionIcon.setLayoutParams(params);
		// Only "去电" selects the outgoing icon; every other value, including an unknown one, gets
		// the incoming icon.
		if (((String)recordInfo.get(0).get("in_out")).equals("去电")) {
			holder.directionIcon.setBackgroundResource(R.drawable.sym_call_outgoing);
		}
		else {
			((String)recordInfo.get(0).get("in_out")).equals("来电");
			holder.directionIcon.setBackgroundResource(R.drawable.sym_call_incoming);
		}
		
		recordInfo.clear();
		convertView.setTag(holder);
		return convertView;
	}

}
