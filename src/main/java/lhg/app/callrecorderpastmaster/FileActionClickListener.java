/*
 * Handles a row's favorite button. It reads the record name at the button's position and offers a
 * two-item dialog: MoveToFavoriteListener handles the choice in the normal folder, and
 * MoveToSampleListener handles it in favorites. In both folders the second item leads to an upload
 * prompt.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.view.View;

final class FileActionClickListener implements View.OnClickListener {
	final CallRecordAdapter adapter;
	
	FileActionClickListener(CallRecordAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		MyButtonLhg button = (MyButtonLhg)v;
		// -1 marks a button with no row position. An index the list does not have is caught, so
		// fileName stays empty and nothing happens.
		if (button.position!=-1) {
			String fileName = "";
			try {
				fileName = (String)this.adapter.records.get(button.position).get("fname");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if ((!fileName.equals(""))) {
				if (this.adapter.folderType==0) {
					// normal folder: move to favorites or upload
					AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
					builder.setCancelable(true);
					builder.setItems(
						new String[] {
							this.adapter.context.getResources().getString(R.string.lhg_autolistview_move_to_favorite_dir),
							this.adapter.context.getResources().getString(R.string.lhg_autolistview_upload)
						}, 
						new MoveToFavoriteListener(this, fileName));
					builder.show();
				}
				else {
					// favorites folder: move back to the normal folder or upload
					AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
					builder.setCancelable(true);
					builder.setItems(
						new String[]{
							this.adapter.context.getResources().getString(R.string.lhg_autolistview_move_to_sample_dir),
							this.adapter.context.getResources().getString(R.string.lhg_autolistview_upload)
						}, 
						new MoveToSampleListener(this, fileName));
					builder.show();
				}
				// Both listeners run as soon as the dialog is shown, before any choice is made.
				// The chosen handler calls the move listener again after a move.
				if (adapter.moveListener!=null) {
					this.adapter.moveListener.onFileMoved();
				}
				if (this.adapter.changeListener!=null) {
					this.adapter.changeListener.onListAction();
				}
			}
		}
	}
}
