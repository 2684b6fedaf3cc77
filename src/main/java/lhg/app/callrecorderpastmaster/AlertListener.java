package lhg.app.callrecorderpastmaster;

public abstract interface AlertListener {

	public abstract void onAlert(String strUrl);
}
