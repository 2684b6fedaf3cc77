package lhg.app.callrecorderpastmaster;

public abstract interface UploadProgressListener {
	public abstract void onProgressUpdate();
}
