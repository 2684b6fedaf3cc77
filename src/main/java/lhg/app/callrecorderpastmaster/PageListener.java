package lhg.app.callrecorderpastmaster;

public abstract interface PageListener {

	public abstract void onPageLoaded(String strMessage);
}
