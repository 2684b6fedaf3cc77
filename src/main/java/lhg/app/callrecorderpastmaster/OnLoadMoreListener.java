package lhg.app.callrecorderpastmaster;

public interface OnLoadMoreListener {
	public void onLoadMore();
}
