package lhg.app.callrecorderpastmaster;

public abstract interface RefreshCallback {
	public abstract void onRefresh();
}
