package lhg.app.callrecorderpastmaster;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {
	final MainActivity activity;

	SecondTabClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.viewPager.setCurrentItem(1);
	}
}
