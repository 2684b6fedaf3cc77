package lhg.app.callrecorderpastmaster;

/**
 * 收藏夹（收藏目录）。
 */
public final class FavoriteFragment extends RecordListFragment {

	@Override
	protected final int getFolderType() {
		return 1;
	}

	@Override
	protected final String getFolderName() {
		return getRecordDirectory();
	}

	@Override
	protected final String getRecordDirectory() {
		return MainActivity.getFavoriteDirectory(this.getActivity());
	}

	@Override
	protected final String getPrefsName() {
		return "favorite_sort_lhg";
	}

	@Override
	protected final String getPrefsKey() {
		return "favorite_sort_type";
	}
}
