package lhg.app.callrecorderpastmaster;

public interface AlertListener {

	public void onAlert(String strUrl);
}
