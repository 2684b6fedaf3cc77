/*
 * Callback the adapter's listeners fire around a file move; the fragment reloads its list when it
 * runs.
 */
package lhg.app.callrecorderpastmaster;

public interface OnFileMovedListener {
	public void onFileMoved();
}
