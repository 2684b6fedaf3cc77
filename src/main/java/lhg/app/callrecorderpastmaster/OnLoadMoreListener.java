package lhg.app.callrecorderpastmaster;

public abstract interface OnLoadMoreListener {
	public abstract void onLoadMore();
}
