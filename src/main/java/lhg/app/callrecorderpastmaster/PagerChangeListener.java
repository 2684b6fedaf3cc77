package lhg.app.callrecorderpastmaster;

import android.support.v4.view.ViewPager;

final class PagerChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	PagerChangeListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		this.activity.selectTab(position);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
