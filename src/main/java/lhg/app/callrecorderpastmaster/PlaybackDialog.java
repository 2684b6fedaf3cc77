package lhg.app.callrecorderpastmaster;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 播放录音的对话框：显示文件名，可暂停/继续，关闭时释放播放器。
 */
public final class PlaybackDialog extends Dialog {
	MediaPlayer player = new MediaPlayer();
	Button playButton = null;

	public PlaybackDialog(Context context, String fileName, int folderType) {
		super(context);
		setTitle(R.string.play);
		setContentView(R.layout.playback_dialog_lhg);
		((TextView)this.findViewById(R.id.playback_name)).setText(fileName);
		this.playButton = (Button)this.findViewById(R.id.playback_btn);
		String dir = folderType==0 ? MainActivity.getRecordDirectory(context) : MainActivity.getFavoriteDirectory(context);
		try {
			this.player.setDataSource(dir + "/" + fileName);
			this.player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			this.player.release();
			this.player = null;
			// 放不了：按钮显示“播放”，不可点
			this.playButton.setText(R.string.play);
			this.playButton.setEnabled(false);
		}
		this.playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (player==null) {
					return;
				}
				if (player.isPlaying()) {
					player.pause();
					playButton.setText(R.string.play);
				}
				else {
					player.start();
					playButton.setText(R.string.pause);
				}
			}
		});
	}

	@Override
	protected final void onStart() {
		super.onStart();
		if (this.player!=null) {
			this.player.start();
			this.playButton.setText(R.string.pause);
		}
	}

	@Override
	protected final void onStop() {
		if (this.player!=null) {
			this.player.release();
			this.player = null;
		}
		super.onStop();
	}
}
