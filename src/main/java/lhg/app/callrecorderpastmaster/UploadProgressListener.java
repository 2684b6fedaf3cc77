package lhg.app.callrecorderpastmaster;

public interface UploadProgressListener {
	public void onProgressUpdate();
}
