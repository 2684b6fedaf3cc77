/*
 * Callback CancelHandler runs when a dialog is cancelled without result.
 */
package lhg.app.callrecorderpastmaster;

public interface RefreshCallback {
	public void onRefresh();
}
