/*
 * Holds one row's views so CallRecordAdapter looks them up only when the row is inflated. It is
 * stored as the row's tag and read back when the row is reused.
 */
package lhg.app.callrecorderpastmaster;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {
	public RelativeLayout contentLayout;
	public TextView nameText;
	public TextView phoneText;
	public TextView timeText;
	public TextView durationText;
	public ImageView directionIcon;
	public MyButtonLhg playButton;
	public CheckBox checkBox;
	public LinearLayout playLayout;
	public MyButtonLhg favoriteButton;
	
	ViewHolder(CallRecordAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	final CallRecordAdapter adapter;

}
