/*
 * Runs UpdateManager.downloadApk off the UI thread, printing any exception it throws.
 */
package lhg.app.callrecorderpastmaster;

final class DownloadThread extends Thread {
	final UpdateManager manager;
	
	DownloadThread(UpdateManager updateManager) {
		super();
		manager = updateManager;
	}
	
	public void run() {
		try {
			manager.downloadApk();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
