package lhg.app.callrecorderpastmaster;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {
	final MainActivity activity;

	FirstTabClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.viewPager.setCurrentItem(0);
	}
}
