package lhg.app.callrecorderpastmaster;

public abstract interface UploadCallback {
	public abstract void onConfirm();
}
