/*
 * Handles the same two choices as MoveToFavoriteListener, but for the favorites folder. Item 0
 * moves the file back into the record directory, shows a toast and reloads the list through the
 * move listener. Item 1 asks to upload the file from the favorites directory.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;
import android.widget.Toast;

final class MoveToSampleListener implements DialogInterface.OnClickListener {
	private final String fileName;
	final FileActionClickListener fileActionListener;
	
	MoveToSampleListener(FileActionClickListener fileActionListener, String fileName) {
		super();
		this.fileActionListener = fileActionListener;
		this.fileName = fileName;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		
		case 0: {
			// The source is a full path built from the favorites directory and the name, while the
			// destination is just the record directory.
			String origFileName = 
				MainActivity.getFavoriteDirectory(this.fileActionListener.adapter.context) + "/" + this.fileName;
			String destDir = 
				MainActivity.getRecordDirectory(this.fileActionListener.adapter.context);
			new RecordFileStore(this.fileActionListener.adapter.context);
			RecordFileStore.moveFile(origFileName,  destDir);
			Toast.makeText(this.fileActionListener.adapter.context, 
				fileName + "已移动到普通夹", Toast.LENGTH_SHORT).show();
			if (this.fileActionListener.adapter.moveListener!=null) {
				this.fileActionListener.adapter.moveListener.onFileMoved();
			}
			break;
		}
			
		case 1: {
			String dir = MainActivity.getFavoriteDirectory(this.fileActionListener.adapter.context);
			this.fileActionListener.adapter.showRemoveAfterDeleteDialog(dir, this.fileName);
			break;
		}
			
		default: {
			break;
		}
		}
		// The dialog is closed for any choice, as in the normal-folder case.
		dialog.cancel();
	}

}
