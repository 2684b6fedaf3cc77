package lhg.app.callrecorderpastmaster;

final class MainActivityCallbackAlt implements ActivityCallback {
	final MainActivity activity;

	MainActivityCallbackAlt(MainActivity activity) {
		super();
		this.activity = activity;
	}
}
