package lhg.app.callrecorderpastmaster;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

final class FragmentListAdapter extends FragmentPagerAdapter {
	private final ArrayList<Fragment> fragments;

	FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public final Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	@Override
	public final int getCount() {
		return this.fragments.size();
	}
}
