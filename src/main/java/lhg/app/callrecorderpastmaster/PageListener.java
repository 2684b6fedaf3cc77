package lhg.app.callrecorderpastmaster;

public interface PageListener {

	public void onPageLoaded(String strMessage);
}
