package lhg.app.callrecorderpastmaster;

import android.view.View;

final class ThirdTabClickListener implements View.OnClickListener {
	final MainActivity activity;

	ThirdTabClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.viewPager.setCurrentItem(2);
	}
}
