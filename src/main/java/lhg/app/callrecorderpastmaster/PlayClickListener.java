/*
 * Opens a playback dialog for the row whose play button was pressed. The folder type is passed
 * along with the name, and the dialog is kept in the adapter's playbackDialog field. Without a
 * valid row position nothing opens.
 */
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
		MyButtonLhg button = (MyButtonLhg)v;
		if (button.position!=-1) {
			String fileName = "";
			try {
				fileName = (String)this.adapter.records.get(button.position).get("fname");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if ((!fileName.equals(""))) {
				this.adapter.playbackDialog = new PlaybackDialog(button.getContext(), fileName, this.adapter.folderType);
				this.adapter.playbackDialog.show();
			}
		}
	}
}
