package lhg.app.callrecorderpastmaster;

final class MainActivityCallback implements ActivityCallback {
	final MainActivity activity;

	MainActivityCallback(MainActivity activity) {
		super();
		this.activity = activity;
	}
}
