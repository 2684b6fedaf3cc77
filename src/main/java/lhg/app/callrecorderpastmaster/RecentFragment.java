package lhg.app.callrecorderpastmaster;

/**
 * 最近录音（录音目录）。
 */
public final class RecentFragment extends RecordListFragment {

	@Override
	protected final int getFolderType() {
		return 0;
	}

	@Override
	protected final String getFolderName() {
		return getRecordDirectory();
	}

	@Override
	protected final String getRecordDirectory() {
		return MainActivity.getRecordDirectory(this.getActivity());
	}

	@Override
	protected final String getPrefsName() {
		return "recent_sort_lhg";
	}

	@Override
	protected final String getPrefsKey() {
		return "recent_sort_type";
	}
}
