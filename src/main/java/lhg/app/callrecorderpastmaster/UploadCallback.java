package lhg.app.callrecorderpastmaster;

public interface UploadCallback {
	public void onConfirm();
}
