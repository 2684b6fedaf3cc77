package lhg.app.callrecorderpastmaster;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
	final CallRecordAdapter adapter;
	
	PlayClickListener(CallRecordAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		MyButtonLhg holder = (MyButtonLhg)v;
		if (holder.buttonState!=-1) {
			String fileName = "";
			try {
				fileName = (String)this.adapter.records.get(holder.buttonState).get("fname");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if ((!fileName.equals(""))) {
				this.adapter.playbackDialog = new PlaybackDialog(holder.getContext(), fileName, this.adapter.folderType);
				this.adapter.playbackDialog.show();
			}
		}
	}
}
