package lhg.app.callrecorderpastmaster;

import android.view.View;

final class FourthTabClickListener implements View.OnClickListener {
	final MainActivity activity;

	FourthTabClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.viewPager.setCurrentItem(3);
	}
}
